/*
 * Drives an SMSManager built from the application alone through a code request and a verification,
 * waiting for the notification between them, and calls uninit in a finally block so it runs even
 * when a wait fails.
 */
package com.pellefen.hotel.MobSms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.pellefen.hotel.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** SMS codes: a manager built without a callback or verifier still takes their results. */
public class SMSManagerTest extends AppTestCase {

    @Test
    public void resultsWithoutACallbackOrVerifierAreLetGo() {
        Application app = RuntimeEnvironment.getApplication();
        SMSManager sms = new SMSManager(app);
        try {
            sms.getSMS(HOTEL_PHONE);
            waitFor(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
            sms.verificationCode(HOTEL_PHONE, "");
            // Idles 100 ms for the verification result that has no callback to go to; the test
            // passes if nothing throws.
            idleFor(100);
        } finally {
            sms.uninit();
        }
    }
}

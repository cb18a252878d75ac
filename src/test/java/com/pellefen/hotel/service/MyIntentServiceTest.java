/*
 * Checks both halves of the push service. The client-id intent started at app launch reaches
 * MyIntentService and is logged. A "transmit" intent carrying a JSON payload posts a notification
 * whose tap opens MainActivity.
 */
package com.pellefen.hotel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.main.others.ui.MainActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The push client id reaches MyIntentService; a transmit message posts the new-order notification. */
public class MyIntentServiceTest extends AppTestCase {

    @Test
    public void receivesTheClientIdAndNotifiesANewOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // The app starts the service with the client-id intent at launch, so that intent is the
        // next started service.
        Intent cid = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), cid.getComponent().getClassName());
        String id = PushManager.getInstance().getClientid(app);
        // Runs the service on that same intent, and the log must then contain the id the push
        // manager reports.
        Robolectric.buildService(MyIntentService.class, cid).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("clientId = " + id)));

        Intent push = new Intent(app, MyIntentService.class).putExtra("type", "transmit")
                .putExtra("payload", "{\"order_id\":1}".getBytes(StandardCharsets.UTF_8));
        // The payload is sent as UTF-8 bytes, not as a string extra.
        Robolectric.buildService(MyIntentService.class, push).create().startCommand(0, 2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您有新的订单，请注意查看", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}

/*
 * Opens the user agreement from the registration screen's link, checks its title and closes it
 * with the back icon.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;

/** The user agreement opened from registration, closed by its back icon. */
public class UserAgreementActivityTest extends AppTestCase {

    @Test
    public void showsTheAgreementAndGoesBack() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.tv_user_agreement).performClick();
        // The agreement is started with the intent the register screen sent.
        UserAgreementActivity agreement = start(UserAgreementActivity.class,
                nextStarted(register, UserAgreementActivity.class));

        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        agreement.findViewById(R.id.iv_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}

/*
 * Resets passwords with a code from sendCode. The reset helper fills phone, code and new password,
 * confirms, and checks the success toast and result code 301. The tests then check what each role
 * stores, that the new password logs in at the backend, and that a wrong code is refused.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.others.ui.SplashActivity;

import org.junit.Test;

/** Password reset with an SMS code, for the hotel and for staff. */
public class ForgetPasswordActivityTest extends AppTestCase {

    private ForgetPasswordActivity reset(ForgetPasswordActivity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_code, sendCode(screen));
        type(screen, R.id.et_password, "newpass1");
        screen.findViewById(R.id.btn_conform).performClick();
        waitFor(screen::isFinishing);
        assertEquals("重置密码成功！", toast());
        assertEquals(301, shadowOf(screen).getResultCode());
        return screen;
    }

    @Test
    public void hotelResetsItsPasswordFromLogin() {
        // Setting is_admin before the login screen starts sends the reset down the hotel path,
        // which stores the hotel name.
        MyApplication.getInstance().getSpUtils().put("is_admin", true);
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent intent = nextStarted(login, ForgetPasswordActivity.class);
        reset(start(ForgetPasswordActivity.class, intent), HOTEL_PHONE);

        assertEquals("湖畔客栈", MyApplication.getInstance().getSpUtils().getString("name"));
        // The backend login with the new password confirms the change took effect.
        post("hotel/hotel/login", "mobile_number", HOTEL_PHONE, "password", "newpass1");
        // Handing result 301 back to the login screen makes it go on to SplashActivity.
        shadowOf(login).receiveResult(intent, 301, null);
        nextStarted(login, SplashActivity.class);
    }

    @Test
    public void staffResetStoresTheUser() {
        reset(start(ForgetPasswordActivity.class), STAFF_PHONE);

        assertEquals("李四", MyApplication.getInstance().getSpUtils().getString("user_name"));
        post("other/user_login", "mobile_number", STAFF_PHONE, "password", "newpass1");
    }

    @Test
    public void aCodeOtherThanTheOneSentIsRefused() {
        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
        type(screen, R.id.et_phone, STAFF_PHONE);
        // Picks a code that cannot match the one sent: "9622" if "0733" was sent, otherwise
        // "0733".
        type(screen, R.id.et_code, sendCode(screen).equals("0733") ? "9622" : "0733");
        type(screen, R.id.et_password, "newpass1");
        screen.findViewById(R.id.btn_conform).performClick();

        waitForToast("重置密码失败!验证码有误");
        // the old password still logs in
        assertEquals("李四", staffAtBackend().get("name").getAsString());
    }
}

/*
 * Logs in through the login screen as hotel and as staff, then checks what is stored, the splash
 * started next and what MainActivity shows. One test walks the field checks in order, and one
 * shows a backend refusal's message.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.others.ui.MainActivity;
import com.pellefen.hotel.main.others.ui.SplashActivity;

import org.junit.Test;

/** Admin and staff login, the field checks and backend refusals. */
public class LoginActivityTest extends AppTestCase {

    @Test
    public void adminLoginStoresTheHotelAndGoesOnThroughTheSplash() {
        LoginActivity login = tryLogin(HOTEL_PHONE, PASSWORD, R.id.rb_admin);
        waitFor(login::isFinishing);

        Intent splash = nextStarted(login, SplashActivity.class);
        // CLEAR_TASK drops the login screen's task, so back does not return to it.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录成功！", toast());
        SPUtils sp = MyApplication.getInstance().getSpUtils();
        assertTrue(sp.getBoolean("is_admin"));
        assertEquals("湖畔客栈", sp.getString("name"));
        assertEquals("120.1551", sp.getString("address_x"));
        assertEquals(32, sp.getString("api_auth_key").length());
    }

    @Test
    public void staffSeesTheirNameAndWorkingStateRightAfterLogin() {
        // Puts the staff member into the working state at the backend before logging in, with a
        // lowest price of 8000 fen, so the index tab must show it straight after login.
        String key = staffAtBackend().get("api_auth_key").getAsString();
        post("hotel/order/start_working", "api_auth_key", key, "lowest_price_accepted", "8000");
        LoginActivity login = tryLogin(STAFF_PHONE, PASSWORD, R.id.rb_account);
        waitFor(login::isFinishing);

        Intent splash = nextStarted(login, SplashActivity.class);
        MainActivity main = start(MainActivity.class, throughSplash(start(SplashActivity.class, splash)));
        assertEquals("接单中", text(main, R.id.tv_working_state));
        main.findViewById(R.id.rb_me).performClick();
        waitFor(() -> main.findViewById(R.id.tv_name) != null);
        assertEquals("李四", text(main, R.id.tv_name));
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);
        // Each row is a field, the text typed into it and the toast expected. Typed text stays, so
        // each row fixes the previous complaint. A 10-digit number fails the format check, 12345
        // is under six characters, and with both fields right only the missing login mode remains.
        Object[][] steps = {
                {R.id.et_phone, "", "手机号码不能为空"},
                {R.id.et_phone, "1380000000", "手机号码格式不正确"},
                {R.id.et_phone, HOTEL_PHONE, "密码不能为空"},
                {R.id.et_password, "12345", "密码长度不正确，请输入6—16位"},
                {R.id.et_password, PASSWORD, "请选择登录方式"}};
        for (Object[] step : steps) {
            type(login, (Integer) step[0], (String) step[1]);
            login.findViewById(R.id.btn_login).performClick();
            waitFor(() -> step[2].equals(toast()));
        }
        // Idles 500 ms so a late reaction could show, yet still no screen has started and login
        // has not finished.
        idleFor(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusalShowsTheBackendMessage() {
        LoginActivity login = tryLogin(HOTEL_PHONE, "wrong1", R.id.rb_admin);
        waitForToast("登录失败密码错误");

        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no api_auth_key.
        assertEquals("", MyApplication.getInstance().getSpUtils().getString("api_auth_key"));
    }
}

/*
 * Starts SplashActivity in three account states: no key, a valid hotel key, and an unknown key. It
 * waits for the side effects of the settings request, then advances the clock before checking
 * where the splash went.
 */
package com.pellefen.hotel.main.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.main.me.ui.LoginActivity;
import com.pellefen.hotel.utils.SaveObjectUtils;

import org.junit.Test;

/** The splash fetches the settings, stores them and routes by the stored key. */
public class SplashActivityTest extends AppTestCase {

    @Test
    public void withoutKeyStoresSettingsAndOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        // Settings are stored as a Setting object under "setting" in the "hotel" store; waiting
        // for it means the request has finished.
        waitFor(() -> new SaveObjectUtils(splash, "hotel").getObject("setting", Setting.class) != null);
        // Advances the clock 1000 ms so that a delayed start of the next screen can run.
        idleFor(1000);

        nextStarted(splash, LoginActivity.class);
        assertEquals(url("files/"), MyApplication.getInstance().getSpUtils().getString("root_url"));
        Setting setting = new SaveObjectUtils(splash, "hotel").getObject("setting", Setting.class);
        // The expected count of four comes from the room types in the data the tests run with.
        assertEquals(4, setting.getRoom_type_list().size());
    }

    @Test
    public void withKeyStoresTheHotelAndOpensMain() {
        loginHotel();
        // Blanking the name makes the waitFor below detect when the splash has written the hotel
        // it fetched with the key.
        MyApplication.getInstance().getSpUtils().put("name", "");
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> !MyApplication.getInstance().getSpUtils().getString("name").isEmpty());
        idleFor(1000);

        nextStarted(splash, MainActivity.class);
        assertEquals("湖畔客栈", MyApplication.getInstance().getSpUtils().getString("name"));
        // The balances are stored as ints.
        assertEquals(52000, MyApplication.getInstance().getSpUtils().getInt("order_money"));
        assertEquals(3000, MyApplication.getInstance().getSpUtils().getInt("invite_money"));
    }

    @Test
    public void aRefusalIsToastedAndTheSplashStays() {
        // A key that no account holds makes the settings request fail, so the splash toasts and
        // stays.
        MyApplication.getInstance().getSpUtils().put("api_auth_key", "unknown");
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> toast() != null);
        idleFor(1000);

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}

/*
 * Drives MainActivity under Robolectric in two tests. The first flips the bottom tabs, checks that
 * exactly one fragment is visible each time, then presses back twice while System.exit is
 * intercepted. The second loads a data file holding a hotel that has only a mobile number and a
 * password. It checks that MainActivity first asks for RegisterNextActivity, that cancelling it
 * finishes the activity, and that completing it shows the tabs and stores the chosen longitude.
 */
package com.pellefen.hotel.main.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.index.ui.IndexFragment;
import com.pellefen.hotel.main.me.ui.MeFragment;
import com.pellefen.hotel.main.me.ui.RegisterNextActivity;
import com.pellefen.hotel.main.order.ui.OrderFragment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;

/** The main tabs are shown and hidden; back once warns, back twice exits. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        loginHotel();
        MainActivity main = start(MainActivity.class);
        // The first visible fragment must be the index tab, and this instance is kept so it can be
        // compared after switching back.
        Fragment index = shown(main);
        assertTrue(index instanceof IndexFragment);

        main.findViewById(R.id.rb_order).performClick();
        assertTrue(shown(main) instanceof OrderFragment);
        // Switching tabs hides the earlier fragment instead of removing it, which is why the same
        // index instance reappears at the end.
        assertTrue(index.isHidden());
        main.findViewById(R.id.rb_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        main.findViewById(R.id.rb_index).performClick();
        assertSame(index, shown(main));

        // checkPermission is left empty so every other check passes, including the call in finally
        // that puts the manager back to null; only exiting is refused.
        SecurityManager blocker = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit that the second back press triggers into an exception, so the
                // test JVM keeps running.
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(blocker);
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", toast());
            assertFalse(main.isFinishing());
            // Because isFinishing is true after the exception, the activity must call finish
            // before it calls System.exit.
            assertThrows(SecurityException.class,
                    () -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(main.isFinishing());
        } finally {
            // Restored even when an assertion fails, so later tests do not run with exits blocked.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void anOwnerWhoCompletesTheInfoLandsOnTheTabs() throws Exception {
        // The hotel in this file has no name, address or pictures, which is what makes
        // MainActivity ask for RegisterNextActivity.
        File data = temp.newFile("unfinished.json");
        Files.writeString(data.toPath(), "{\"room_types\": [{\"id\": 1, \"name\": \"大床房\"}], \"hotels\": "
                + "[{\"id\": 1, \"mobile_number\": \"13800000009\", \"password\": \"123456\"}]}");
        loadData(data);
        login("13800000009", R.id.rb_admin);
        MainActivity main = start(MainActivity.class);
        // Fails unless the launch of RegisterNextActivity is the next activity started.
        Intent request = nextStarted(main, RegisterNextActivity.class);
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());

        // A fresh launch asks again, because cancelling stored nothing.
        main = start(MainActivity.class);
        request = nextStarted(main, RegisterNextActivity.class);
        RegisterNextActivity screen = start(RegisterNextActivity.class, request);
        type(screen, R.id.et_hotel_name, "湖畔新居");
        type(screen, R.id.et_admin_name, "王小五");
        type(screen, R.id.et_address, "西湖区湖畔路2号");
        screen.findViewById(R.id.iv_location).performClick();
        answer(screen, 201, new Intent().putExtra("location", "湖畔路").putExtra("longitude", "120.1551")
                .putExtra("latitude", "30.2741"));
        screen.findViewById(R.id.iv_hotel_picture).performClick();
        answer(screen, 301, new Intent().putExtra("hotelPictures", "uploads/a.png"));
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交审核成功");
        // Hands the register screen's result code back to MainActivity, as the system would on
        // return.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), null);

        assertTrue(shown(main) instanceof IndexFragment);
        assertEquals("120.1551", MyApplication.getInstance().getSpUtils().getString("address_x"));
    }

    private static Fragment shown(MainActivity main) {
        // Tab clicks commit fragment transactions that may still be pending, so they are applied
        // before visibility is read.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // A second unhidden fragment fails here, so the helper proves that exactly one is
                // visible.
                assertEquals(null, visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        return visible;
    }
}

package com.pellefen.hotel.main.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.main.index.ui.IndexFragment;
import com.pellefen.hotel.main.me.ui.MeFragment;
import com.pellefen.hotel.main.order.ui.OrderFragment;

import java.security.Permission;

import org.junit.Test;

/** J11: the main tabs are shown and hidden; back once warns, back twice exits. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        loginHotel();
        MainActivity main = start(MainActivity.class);
        Fragment index = shown(main);
        assertTrue(index instanceof IndexFragment);

        main.findViewById(R.id.rb_order).performClick();
        assertTrue(shown(main) instanceof OrderFragment);
        assertTrue(index.isHidden());
        main.findViewById(R.id.rb_me).performClick();
        assertTrue(shown(main) instanceof MeFragment);
        main.findViewById(R.id.rb_index).performClick();
        assertSame(index, shown(main));

        SecurityManager blocker = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(blocker);
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", toast());
            assertFalse(main.isFinishing());
            assertThrows(SecurityException.class,
                    () -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        return visible;
    }
}

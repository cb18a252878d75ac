/*
 * Drives the Me tab of MainActivity for the hotel admin, for staff and while logged out. It checks
 * what the profile shows, which screen or toast each entry leads to, the membership dialog before
 * commission, and logout. openMe sets the shared main field, which assertOpens and assertToast
 * then click through.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.others.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's views, routes by role, membership dialog, logout and About. */
public class MeFragmentTest extends AppTestCase {

    /**
     * Set by openMe, which each test calls before using it.
     */
    private MainActivity main;

    @Test
    public void adminSeesProfileRoutesAndLogsOut() {
        loginHotel();
        openMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("王五 管理员", text(main, R.id.tv_name) + " " + text(main, R.id.tv_role));
        assertOpens(R.id.iv_update, UpdateInfoActivity.class);
        assertOpens(R.id.ll_withdrawal, BalanceActivity.class);
        assertOpens(R.id.ll_account, AccountActivity.class);
        assertOpens(R.id.ll_update_password, ForgetPasswordActivity.class);
        assertOpens(R.id.ll_about, AboutActivity.class);

        // A hotel that is not yet a member gets a dialog instead of commission, and confirming it
        // opens MemberActivity.
        main.findViewById(R.id.ll_commission).performClick();
        assertNotNull(findInDialog("您还未成为会员"));
        clickInDialog("确定");
        nextStarted(main, MemberActivity.class);

        main.findViewById(R.id.ll_exit).performClick();
        assertNotNull(findInDialog("您确认要退出账户？"));
        clickInDialog("确定");
        // After logout the tab swaps to the logged-out layout and the stored auth key is empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("", MyApplication.getInstance().getSpUtils().getString("api_auth_key"));
    }

    @Test
    public void notLoggedInAsksForLogin() {
        openMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
        for (int id : new int[]{R.id.ll_withdrawal, R.id.ll_commission, R.id.ll_account, R.id.ll_exit}) {
            assertToast(id, "请先登录");
        }
        main.findViewById(R.id.tv_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only the low 16 bits are the screen's request code, because a fragment starting for a
        // result puts its own index in the bits above.
        assertEquals(100, login.requestCode & 0xffff);
    }

    @Test
    public void staffSeesNameAvatarAndRoleIsRefusedWithdrawalAndAccountsAndMembersGetCommission() {
        String key = loginStaff();
        // Updates the staff profile and buys membership at the backend, then logs in again so the
        // stored user carries the new avatar and member state.
        post("other/user_update", "api_auth_key", key, "name", "李四", "picture_uri", "uploads/face.png");
        post("other/user_buy_vip", "api_auth_key", key);
        loginStaff();
        openMe();

        assertEquals("李四 子账户", text(main, R.id.tv_name) + " " + text(main, R.id.tv_role));
        SimpleDraweeView photo = main.findViewById(R.id.iv_photo);
        // The avatar's controller mentions the uploaded path, showing the photo was set from it.
        assertTrue(String.valueOf(photo.getController()).contains("uploads/face.png"));
        assertToast(R.id.ll_withdrawal, "没有操作权限");
        assertToast(R.id.ll_account, "没有操作权限");
        assertOpens(R.id.iv_update, UpdateUserInfoActivity.class);
        assertOpens(R.id.ll_commission, CommissionActivity.class);
    }

    @Test
    public void afterALogoutTheOtherRoleLogsInAndOpensCommission() {
        loginHotel();
        openMe();
        main.findViewById(R.id.ll_exit).performClick();
        clickInDialog("确定");
        // Membership is bought for staff while logged out, so the next staff login can open
        // commission without the membership dialog.
        post("other/user_buy_vip", "api_auth_key", staffAtBackend().get("api_auth_key").getAsString());
        loginStaff();
        openMe();

        main.findViewById(R.id.ll_commission).performClick();
        CommissionActivity commission = start(CommissionActivity.class, nextStarted(main, CommissionActivity.class));
        assertEquals("15.00", text(commission, R.id.tv_balance));
    }

    private void openMe() {
        main = start(MainActivity.class);
        main.findViewById(R.id.rb_me).performClick();
        waitFor(() -> main.findViewById(R.id.tv_role) != null);
    }

    private void assertOpens(int id, Class<? extends Activity> screen) {
        main.findViewById(id).performClick();
        nextStarted(main, screen);
    }

    private void assertToast(int id, String text) {
        // Counting toasts proves a new one appeared, not one left over from an earlier click with
        // the same text.
        int shown = ShadowToast.shownToastCount();
        main.findViewById(id).performClick();
        idleFor(100);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(text, toast());
    }
}

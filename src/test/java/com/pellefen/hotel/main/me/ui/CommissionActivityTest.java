/*
 * Checks the commission screen for each role. The hotel sees 30.00 and one record, withdraws all
 * of it and opens InviteActivity from the screen. Staff see their own 15.00, and with no network
 * the hotel's balance still shows.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Commission balance and history by role, its withdrawal, and the way to InviteActivity. */
public class CommissionActivityTest extends AppTestCase {

    @Test
    public void hotelWithdrawsItsCommissionAndOpensInvite() {
        loginHotel();
        CommissionActivity commission = start(CommissionActivity.class);
        RecyclerView rows = commission.findViewById(R.id.rv_records);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("30.00", text(commission, R.id.tv_balance));

        withdraw(commission, R.id.btn_withdraw, "30");
        waitForToast("提现成功！");
        commission.onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The withdrawal appears as the newest row, at index 0, with the full 30 as a negative
        // amount.
        assertEquals("-30.00", rowText(rows, 0, R.id.tv_money));

        // Despite its id, this button leads to the invite screen.
        commission.findViewById(R.id.btn_get_commission).performClick();
        nextStarted(commission, InviteActivity.class);
    }

    @Test
    public void staffSeesTheirOwnMoneyAndHistory() {
        loginStaff();
        CommissionActivity commission = start(CommissionActivity.class);
        RecyclerView rows = commission.findViewById(R.id.rv_records);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("15.00", text(commission, R.id.tv_balance));
        assertEquals("15.00", rowText(rows, 0, R.id.tv_money));
    }

    @Test
    public void offlineItStillShowsTheOwnersStoredBalance() {
        loginHotel();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline before the screen starts, so the
        // 30.00 below comes from what was stored at login rather than from a request.
        shadowOf(network).setActiveNetworkInfo(null);
        CommissionActivity commission = start(CommissionActivity.class);
        assertEquals("30.00", text(commission, R.id.tv_balance));
    }
}

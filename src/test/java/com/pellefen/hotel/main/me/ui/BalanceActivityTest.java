/*
 * Logs in as the hotel and withdraws 100 of a 520.00 balance, then sees a new top row of -100.00
 * after refreshing. It then tries 521 and gets the insufficient-balance refusal.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;

/** Withdrawing order income through WeChat, sent in fen; a refusal beyond the balance. */
public class BalanceActivityTest extends AppTestCase {

    @Test
    public void withdrawsOrderIncomeThroughWeChat() {
        loginHotel();
        BalanceActivity balance = start(BalanceActivity.class);
        RecyclerView rows = balance.findViewById(R.id.rv_balance);
        // The backend starts the hotel with two balance rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("520.00", text(balance, R.id.tv_balance));

        withdraw(balance, R.id.btn_get_commission, "100");
        waitForToast("提现成功！");
        balance.onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("提现", rowText(rows, 0, R.id.tv_content));
        assertEquals("-100.00", rowText(rows, 0, R.id.tv_money));
    }

    @Test
    public void aWithdrawalBeyondTheBalanceIsRefused() {
        loginHotel();
        BalanceActivity balance = start(BalanceActivity.class);

        // 521 is one yuan more than the 520.00 balance, the smallest whole amount that goes over
        // it.
        withdraw(balance, R.id.btn_get_commission, "521");
        waitForToast("提现失败！余额不足");
    }
}

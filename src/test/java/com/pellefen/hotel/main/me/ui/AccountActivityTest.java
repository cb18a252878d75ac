/*
 * Covers the hotel's staff list. It loads the one member the backend starts with and picks up a
 * member added straight at the backend on refresh. It then adds one through AddAccountDialog and
 * dismisses one after a confirm dialog.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;

/** Staff accounts: list, refresh, add through AddAccountDialog, dismiss after confirming. */
public class AccountActivityTest extends AppTestCase {

    @Test
    public void listsRefreshesAddsAndDismissesStaff() {
        String key = loginHotel();
        AccountActivity account = start(AccountActivity.class);
        RecyclerView rows = account.findViewById(R.id.rv_account);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("李四", rowText(rows, 0, R.id.tv_name));
        // Adds a member behind the screen's back, so only onRefresh can make it show up.
        post("other/hotel_add_member", "api_auth_key", key, "mobile_number", "13700000002",
                "name", "陈七");
        account.onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        account.findViewById(R.id.btn_add_account).performClick();
        // The dialog is started for a result. The test starts it itself and later hands its result
        // code back with receiveResult, after which the list grows to three rows.
        Intent request = nextStarted(account, AddAccountDialog.class);
        AddAccountDialog add = start(AddAccountDialog.class, request);
        type(add, R.id.et_phone, "13700000001");
        type(add, R.id.et_name, "张三");
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);
        shadowOf(account).receiveResult(request, shadowOf(add).getResultCode(), null);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("13700000001", rowText(rows, 1, R.id.tv_mobile_number));

        // Dismissing the first row leaves two rows, with the member added through the dialog moved
        // to the top.
        row(rows, 0).findViewById(R.id.btn_dismiss).performClick();
        clickInDialog("确定");
        waitForToast("辞退成功");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("张三", rowText(rows, 0, R.id.tv_name));
    }

    @Test
    public void dismissingTheLastMemberEmptiesTheList() {
        loginHotel();
        AccountActivity account = start(AccountActivity.class);
        RecyclerView rows = account.findViewById(R.id.rv_account);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.btn_dismiss).performClick();
        clickInDialog("确定");
        // With the last member gone, the screen shows the empty-list toast and the adapter holds
        // no rows.
        waitForToast("暂无数据");
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}

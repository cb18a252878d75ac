/*
 * Opens OrderDetailsActivity for order ids from the stub data. It checks the labels shown for each
 * status, with nights or hours and a price in yuan. Calling the guest first shows a confirm
 * dialog. Without CALL_PHONE, confirming only starts a permission request; once the permission is
 * granted, confirming starts an ACTION_CALL to the guest's number.
 */
package com.pellefen.hotel.main.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Order details show the order and guest; calling the guest needs CALL_PHONE. */
public class OrderDetailsActivityTest extends AppTestCase {

    @Test
    public void showsTheOrderAndCallsTheGuest() {
        loginHotel();
        OrderDetailsActivity details = open(3);
        // Joins state, hotel name, address, price, room count, arrival time and guest phone for
        // order 3 into one string, so a single assert covers them all.
        assertEquals("待入住 湖畔客栈 西湖区湖畔路1号 336 2 2026-01-25 18:00 13700000001",
                text(details, R.id.tv_order_state) + " " + text(details, R.id.tv_order_name) + " "
                        + text(details, R.id.tv_order_address) + " " + text(details, R.id.tv_order_price) + " "
                        + text(details, R.id.tv_total_room) + " " + text(details, R.id.tv_come_at) + " "
                        + text(details, R.id.tv_order_phone));

        Application app = RuntimeEnvironment.getApplication();
        details.findViewById(R.id.btn_call).performClick();
        // The dialog shows the number with +86 in front, while the call intent below uses the bare
        // number.
        assertNotNull(findInDialog("即将拨打电话: +86 13700000001"));
        clickInDialog("确定");
        // Without the permission, confirming gives a toast and starts UtilsTransActivity, which
        // asks for the permission instead of calling.
        assertEquals("请开启客栈云拨打电话权限", toast());
        assertEquals(UtilsTransActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        grant(Manifest.permission.CALL_PHONE);
        // The same dialog is still open after the permission request, so a second 确定 places the
        // call.
        clickInDialog("确定");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void statusLabelsNightsOrHoursAndYuan() {
        loginHotel();
        // An hourly order shows hours (4小时) and nightly orders show nights, each followed by the
        // price in yuan.
        assertEquals("待抢单 4小时 88", summary(open(2)));
        assertEquals("已完成 3晚 1164", summary(open(4)));
        assertEquals("已废弃 1晚 158", summary(open(5)));
    }

    private static OrderDetailsActivity open(int orderId) {
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("orderId", orderId));
        // The guest name fills in only once the details have loaded, so an empty name means the
        // screen is still waiting.
        waitFor(() -> !text(details, R.id.tv_user_name).isEmpty());
        return details;
    }

    private static String summary(OrderDetailsActivity details) {
        return text(details, R.id.tv_order_state) + " " + text(details, R.id.tv_total) + " "
                + text(details, R.id.tv_order_price);
    }
}

package com.pellefen.hotel.main.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J14: order details show the order and guest; calling the guest needs CALL_PHONE. */
public class OrderDetailsActivityTest extends AppTestCase {

    @Test
    public void showsTheOrderAndCallsTheGuest() {
        loginHotel();
        OrderDetailsActivity details = open(3);
        assertEquals("待入住 湖畔客栈 西湖区湖畔路1号 336 2 2026-01-25 18:00 13700000001",
                text(details, R.id.tv_order_state) + " " + text(details, R.id.tv_order_name) + " "
                        + text(details, R.id.tv_order_address) + " " + text(details, R.id.tv_order_price) + " "
                        + text(details, R.id.tv_total_room) + " " + text(details, R.id.tv_come_at) + " "
                        + text(details, R.id.tv_order_phone));

        Application app = RuntimeEnvironment.getApplication();
        details.findViewById(R.id.btn_call).performClick();
        clickDialog("即将拨打电话: +86 13700000001", "确定");
        assertEquals("请开启客栈云拨打电话权限", toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        clickDialog("即将拨打电话: +86 13700000001", "确定");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void statusLabelsNightsOrHoursAndYuan() {
        loginHotel();
        assertEquals("待抢单 4小时 88", summary(open(2)));
        assertEquals("已完成 3晚 1164", summary(open(4)));
        assertEquals("已废弃 1晚 158", summary(open(5)));
    }

    private static OrderDetailsActivity open(int orderId) {
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId));
        waitFor(() -> !text(details, R.id.tv_user_name).isEmpty());
        return details;
    }

    private static String summary(OrderDetailsActivity details) {
        return text(details, R.id.tv_order_state) + " " + text(details, R.id.tv_total) + " "
                + text(details, R.id.tv_order_price);
    }

    private static String text(OrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static void clickDialog(String content, String button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(root, content));
        findText(root, button).performClick();
        idleFor(1000);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

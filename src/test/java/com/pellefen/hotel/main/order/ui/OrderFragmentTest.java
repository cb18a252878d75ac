/*
 * Drives the order list on the main screen's order tab, using stub data that loadOrders can
 * enlarge and give the paging key. On tab one, rows show an accept button and open nothing.
 * Accepting an order reloads the list and marks the row 已抢, while rows on the other tabs open
 * OrderDetailsActivity. A pull-to-refresh reloads the tab. A full page of 20 asks for more when
 * scrolled to its end, and a short page stops further requests. A page that fails is asked for
 * again on the next scroll to the end.
 */
package com.pellefen.hotel.main.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.main.others.ui.MainActivity;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Order tabs, list, refresh, paging, accepting on tab 1 and details on the others. */
public class OrderFragmentTest extends AppTestCase {

    /**
     * Set by openOrders; list is assigned inside its wait, because the list view exists only once
     * the order tab has been shown.
     */
    private MainActivity main;
    private RecyclerView list;

    @Test
    public void acceptsOnTabOneAndOpensDetailsOnTabTwo() {
        openOrders();
        assertEquals("抢单", rowText(list, 1, R.id.btn_get_order));
        row(list, 1).findViewById(R.id.btn_get_order).performClick();
        assertNotNull(findInDialog("确认抢单？"));
        clickInDialog("确定");
        waitForToast("抢单成功！");
        // After accepting, the tab reloads with two rows, and the accepted row's button reads 已抢.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "已抢".equals(rowText(list, 1, R.id.btn_get_order)));

        main.findViewById(R.id.ll_check_in).performClick();
        // The check-in tab holds exactly one row, order 3, the order whose details the click
        // opens.
        rows(1);
        row(list, 0).performClick();
        assertEquals(3, nextStarted(main, OrderDetailsActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void rowsShowStatusNightsHoursAndYuanAndTabOneOpensNoDetails() {
        openOrders();
        assertEquals("待抢单 4小时 88 已抢", describe(0));
        row(list, 0).performClick();
        // Clicking a row on tab one starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.ll_check_in).performClick();
        rows(1);
        assertEquals("待入住 1晚 336 2", describe(0) + " " + rowText(list, 0, R.id.tv_total_room));
        main.findViewById(R.id.ll_finish).performClick();
        waitFor(() -> describe(0).startsWith("已完成"));
        assertEquals("已完成 3晚 1164", describe(0));
        main.findViewById(R.id.ll_abandon).performClick();
        waitFor(() -> describe(0).startsWith("已废弃"));
        assertEquals("已废弃 1晚 158", describe(0));
    }

    @Test
    public void pullToRefreshReloadsTheTab() throws Exception {
        // The screen opens on the stub orders as they are, then one extra copy is loaded, so the
        // refreshed tab shows three rows.
        loadOrders(0);
        openOrders();
        loadOrders(1);
        SwipeRefreshLayout layout = main.findViewById(R.id.srl_orders);
        pull(layout);
        // The tab reloads to three rows and the spinner is off once the refresh is done.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aFullPageAsksForMoreAndAShortPageEndsIt() throws Exception {
        // Twenty extra copies fill the first page of 20; scrolling to its end fetches the rest,
        // bringing the list to 22.
        loadOrders(20);
        openOrders();
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Forty more are loaded at the backend, but the 22nd row's time shows no new rows. The
        // dialog count is unchanged, so no request was made after the short page.
        loadOrders(40);
        int shown = ShadowDialog.getShownDialogs().size();
        scrollToEnd();
        assertEquals("2026-01-20 10:15:00", rowText(list, 21, R.id.tv_order_time));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingWhileTheTabReloadsKeepsTheList() throws Exception {
        loadOrders(20);
        openOrders();
        // Switches tab while the list is scrolled, and the reloaded list still holds exactly 20
        // rows.
        main.findViewById(R.id.ll_confirm).performClick();
        list.scrollBy(0, 3000);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        loadOrders(20);
        openOrders();
        // Reloading the stub data without the paging key makes the next page request fail with the
        // expired-login toast.
        loadData(new File("stubs/backend/example-data.json"));
        scrollToEnd();
        waitForToast("登录已失效，请重新登录");

        loadOrders(20);
        // The key is restored, and scrolling back to the top and then to the end again fetches the
        // failed page, giving 22 rows.
        list.scrollToPosition(0);
        idleFor(50);
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    private void openOrders() {
        loginHotel();
        main = start(MainActivity.class);
        main.findViewById(R.id.rb_order).performClick();
        waitFor(() -> (list = main.findViewById(R.id.rv_orders)) != null
                && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    }

    private void rows(int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    private String describe(int position) {
        // A row that is not laid out yields an empty string instead of failing, so waitFor can
        // keep polling.
        if (row(list, position) == null) {
            return "";
        }
        // The accept button's text is appended only while it is visible, which happens on tab one
        // alone.
        String button = row(list, position).findViewById(R.id.btn_get_order).getVisibility() == View.VISIBLE
                ? " " + rowText(list, position, R.id.btn_get_order) : "";
        return rowText(list, position, R.id.tv_order_state) + " " + rowText(list, position, R.id.tv_total) + " "
                + rowText(list, position, R.id.tv_price) + button;
    }

    private void scrollToEnd() {
        // Scrolls to the last row and idles 50 ms so the scroll and any page request it triggers
        // can run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(50);
    }

    /**
     * Sends a down at y 20, then ten moves of 60 pixels each, and an up at y 620, which puts the
     * layout into refreshing. The listener is then read from SwipeRefreshLayout's private
     * mListener field and called directly.
     */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 620, 0));
        assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Reads the stub data and sets the first hotel's api_auth_key to "paging". It then appends
     * extra deep copies of the first order with ids from 100, so 20 extra gives ids 100 to 119.
     * The result is written to a temporary file and loaded.
     */
    private static void loadOrders(int extra) throws Exception {
        JsonObject data;
        try (FileReader in = new FileReader("stubs/backend/example-data.json")) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        data.getAsJsonArray("hotels").get(0).getAsJsonObject().addProperty("api_auth_key", "paging");
        JsonArray orders = data.getAsJsonArray("orders");
        for (int i = 0; i < extra; i++) {
            JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
            order.addProperty("id", 100 + i);
            orders.add(order);
        }
        File file = File.createTempFile("orders", ".json");
        // The temporary file is removed when the JVM exits, not when this method returns.
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        loadData(file);
    }
}

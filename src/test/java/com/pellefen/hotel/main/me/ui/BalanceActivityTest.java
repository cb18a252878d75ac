package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J18: withdrawing order income through WeChat; yuan/fen conversion and a refusal beyond the balance. */
public class BalanceActivityTest extends AppTestCase {

    @Test
    public void withdrawsOrderIncomeThroughWeChat() {
        loginHotel();
        MyApplication.getInstance().getSpUtils().put("order_money", 52000);
        BalanceActivity balance = start(BalanceActivity.class);
        RecyclerView rows = balance.findViewById(R.id.rv_balance);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("520.00", ((TextView) balance.findViewById(R.id.tv_balance)).getText().toString());

        withdraw(balance, R.id.btn_get_commission, "100");
        waitForToast("提现成功！");
        balance.onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("提现", text(rows, 0, R.id.tv_content));
        assertEquals("-100.00", text(rows, 0, R.id.tv_money));
    }

    @Test
    public void withdrawalsAreSentInFenAndRefusedBeyondTheBalance() {
        loginHotel();
        MyApplication.getInstance().getSpUtils().put("order_money", 52000);
        BalanceActivity balance = start(BalanceActivity.class);

        withdraw(balance, R.id.btn_get_commission, "521");
        waitForToast("提现失败！余额不足");
        withdraw(balance, R.id.btn_get_commission, "520");
        waitForToast("提现成功！");
        assertEquals(0, post("hotel/hotel/login", "mobile_number", HOTEL_PHONE, "password", PASSWORD,
                "app_id", "").get("order_money").getAsInt());
    }

    /** Asks the screen for a withdrawal of the given yuan: InputMoneyActivity, then WeChat's answer. */
    static void withdraw(Activity screen, int button, String yuan) {
        screen.findViewById(button).performClick();
        Intent request = nextStarted(screen, InputMoneyActivity.class);
        InputMoneyActivity input = start(InputMoneyActivity.class, request);
        ((EditText) input.findViewById(R.id.et_money)).setText(yuan);
        input.findViewById(R.id.btn_confirm).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        answerWeChat(WXEntryActivity.class);
    }

    /** Starts the wxapi activity the stand-in WeChat asked for, with its answer. */
    static void answerWeChat(Class<? extends Activity> entry) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(entry.getName(), answer.getComponent().getClassName());
        start(entry, answer);
    }

    /** The view of the given id in the given row, laid out as the screen shows it. */
    static <T extends View> T row(RecyclerView rows, int position, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position, id)).getText().toString();
    }
}

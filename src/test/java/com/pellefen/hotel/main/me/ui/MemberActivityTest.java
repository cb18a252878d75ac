/*
 * Drives the membership purchase screen through the WeChat pay entry answer, and the static flag
 * PayReq.paidInTests decides whether that answer counts as paid. With the flag false, the buy
 * button stays visible and the hotel's vip_type_id at the backend stays 0. With it true,
 * membership is bought first as staff and then as the hotel. Each purchase is checked under the
 * preference key that role stores it in.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Test;

/** Buying membership through before_payment and WeChat pay, answered paid or unpaid. */
public class MemberActivityTest extends AppTestCase {

    @After
    public void payUnpaidAgain() {
        // The flag is static and outlives a test, so a leftover true would make the unpaid test
        // pay; it is reset after every test.
        PayReq.paidInTests = false;
    }

    @Test
    public void anUnpaidPaymentBuysNothing() {
        loginHotel();
        MemberActivity member = start(MemberActivity.class);
        View buy = member.findViewById(R.id.btn_buy_member);
        buy.performClick();
        answerWeChat(WXPayEntryActivity.class);

        waitForToast("支付失败!用户取消");
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(0, hotelAtBackend().get("vip_type_id").getAsInt());
    }

    @Test
    public void aPaidPaymentBuysMembershipForTheHotelAndForStaff() {
        PayReq.paidInTests = true;
        loginStaff();
        // Staff keep their membership under user_vip_type_id, while the hotel uses vip_type_id
        // below.
        buyPaid("user_vip_type_id");
        assertEquals(1, staffAtBackend().get("vip_type_id").getAsInt());
        // A freshly started screen for a member hides the buy button instead of offering it again.
        assertEquals(View.INVISIBLE, start(MemberActivity.class).findViewById(R.id.btn_buy_member).getVisibility());

        loginHotel();
        buyPaid("vip_type_id");
        assertEquals(1, hotelAtBackend().get("vip_type_id").getAsInt());
    }

    private static void buyPaid(String storedAs) {
        MemberActivity member = start(MemberActivity.class);
        View buy = member.findViewById(R.id.btn_buy_member);
        buy.performClick();
        answerWeChat(WXPayEntryActivity.class);

        // The hidden button marks the finished purchase, so the toast is read directly once it has
        // happened rather than waited for.
        waitFor(() -> buy.getVisibility() == View.INVISIBLE);
        assertEquals("购买会员成功", toast());
        assertEquals(1, MyApplication.getInstance().getSpUtils().getInt(storedAs));
    }
}

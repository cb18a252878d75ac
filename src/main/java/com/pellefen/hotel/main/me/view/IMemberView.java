/*
 * Callbacks for two purchases: BuyMember succeeds with WeChatPay data, buyVip succeeds with no
 * data, and each fails with a message.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.WeChatPay;

public interface IMemberView {
    void showProgress();
    void hideProgress();
    void BuyMemberSuccess(WeChatPay pay);
    void BuyMemberFail(String message);
    void buyVipSuccess();
    void buyVipFail(String message);
}

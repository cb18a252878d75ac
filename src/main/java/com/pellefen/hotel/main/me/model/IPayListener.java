/*
 * Reports a payment request: the WeChatPay data, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.WeChatPay;

public interface IPayListener {

    void onPaySuccess(WeChatPay weChatPay);

    void onPayFail(String error);
}

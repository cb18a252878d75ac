/*
 * Pairs an integer payment id with a nested WechatOrder result; because it is serializable,
 * WechatOrder must be serializable too for writing to succeed.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;

public class WeChatPay implements Serializable {

    private int payment_id;
    private WechatOrder result;

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public WechatOrder getResult() {
        return result;
    }

    public void setResult(WechatOrder result) {
        this.result = result;
    }
}

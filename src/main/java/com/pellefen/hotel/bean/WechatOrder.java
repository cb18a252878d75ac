/*
 * Payment-order fields held as strings, filled by Gson and passed on as received; nothing here
 * parses, checks or signs them.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;

/**
 * 类功能描述：微信支付预付单（WeChatPay.result）, handed to WXPayUtils.Pay.
 * Serializable because WeChatPay holds one.
 */
public class WechatOrder implements Serializable {

    private String prepayid;
    private String noncestr;
    /**
     * Kept as text rather than a number; nothing here converts it.
     */
    private String timestamp;
    /**
     * Stored as received, alongside the fields it came with.
     */
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

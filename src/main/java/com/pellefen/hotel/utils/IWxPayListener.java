/*
 * Callback for a WeChat Pay result: success, or failure with an error text.
 */
package com.pellefen.hotel.utils;

/**
 * 类功能描述：微信支付监听
 */
public interface IWxPayListener {
    void wxPaySuccess();
    void wxPayFail(String info);
}

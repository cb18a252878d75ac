/*
 * Callback for a WeChat login attempt: an authorization code on success, or an error text on
 * failure.
 */
package com.pellefen.hotel.utils;

/**
 * 类功能描述：微信登录回调监听
 */
public interface IWechatLoginListener {
    void wechatLoginSuccess(String code);
    void wechatLoginFail(String info);
}

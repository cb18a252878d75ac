/*
 * Callback for a WeChat share: success, or failure with an error text.
 */
package com.pellefen.hotel.utils;

/**
 * 类功能描述：微信分享回调监听
 */
public interface IWechatShareListener {
    void wechatShareSuccess();
    void wechatShareFail(String info);
}

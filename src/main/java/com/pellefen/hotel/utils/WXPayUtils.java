/*
 * Sends a WeChat payment request through the open SDK and passes its outcome to a listener from
 * the caller. Pay creates and registers the shared static api, stores the listener and sends a
 * PayReq built from prepay fields the caller supplies. success and fail then notify that listener,
 * and do nothing if Pay has not run yet.
 */
package com.pellefen.hotel.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayUtils {

    public static IWXAPI api;
    /**
     * Holds only the listener from the latest Pay call, so an earlier caller is no longer notified
     * once a new payment starts.
     */
    private IWxPayListener listener;

    public static WXPayUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and INSTANCE created, on the first getInstance call, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final WXPayUtils INSTANCE = new WXPayUtils();
    }

    public void Pay(String prepayId, String nonceStr, String timeStamp, String sign, IWxPayListener listener, Context context) {
        api = WXAPIFactory.createWXAPI(context, "appid", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        this.listener = listener;
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        api.sendReq(request);
    }

    public void fail(String msg) {
        if (listener != null) {
            listener.wxPayFail(msg);
        }
    }

    public void success() {
        if (listener != null) {
            listener.wxPaySuccess();
        }
    }
}

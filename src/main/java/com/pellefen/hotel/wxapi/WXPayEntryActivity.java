/*
 * Receives WeChat's reply to a payment request and passes the outcome to the WXPayUtils singleton.
 * onCreate hands the intent to the SDK, whose handler call reaches onResp here, and then finishes
 * right away.
 */
package com.pellefen.hotel.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pellefen.hotel.utils.WXPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 类功能描述：微信支付回调页，把支付结果交给 WXPayUtils 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api was set by WXPayUtils.Pay before the request was sent.
        WXPayUtils.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of any type other than a payment are ignored, so only pay results reach
        // WXPayUtils.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                WXPayUtils.getInstance().success();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WXPayUtils.getInstance().fail("用户取消");
                break;
            default:
                // Other codes fail with a message such as "错误码-1，" followed by errStr when the SDK
                // sent one, or just "错误码-1" when errStr is null.
                WXPayUtils.getInstance().fail("错误码" + resp.errCode + (resp.errStr == null ? "" : "，" + resp.errStr));
                break;
        }
    }
}

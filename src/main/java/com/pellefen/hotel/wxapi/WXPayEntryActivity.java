package com.pellefen.hotel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellefen.hotel.utils.WXPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类功能描述：微信支付回调页，把支付结果交给 WXPayUtils 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // The api is set by WXPayUtils.Pay; it is missing only when the process was restarted meanwhile.
        IWXAPI api = WXPayUtils.api != null ? WXPayUtils.api
                : WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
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
                WXPayUtils.getInstance().fail("错误码" + resp.errCode + (resp.errStr == null ? "" : "，" + resp.errStr));
                break;
        }
    }
}

/*
 * Receives WeChat's reply to a login or share request started elsewhere and passes it to the
 * WeChatUtil singleton. onCreate hands the intent to the SDK, which calls onResp on this activity
 * as its handler, and then the activity finishes at once. onResp sorts by error code. On success,
 * an auth reply goes to loginSuccess with its code and any other type goes to shareSuccess. A
 * cancel and every other code go to fail with a message.
 */
package com.pellefen.hotel.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pellefen.hotel.utils.WeChatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 类功能描述：微信回调页（授权登录、分享），把结果交给 WeChatUtil 后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api was set by regToWeChat before the request was sent.
        WeChatUtil.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    WeChatUtil.getInstance().loginSuccess(((SendAuth.Resp) resp).code);
                } else {
                    WeChatUtil.getInstance().shareSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WeChatUtil.getInstance().fail("用户取消");
                break;
            default:
                WeChatUtil.getInstance().fail("错误码" + resp.errCode + (resp.errStr == null ? "" : "，" + resp.errStr));
                break;
        }
    }
}

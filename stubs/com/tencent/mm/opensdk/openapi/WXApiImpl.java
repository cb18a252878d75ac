package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat app behind IWXAPI. sendReq answers at once, from any thread, the way
 * WeChat answers an app: it starts <app package>.wxapi.WXEntryActivity (authorisation: a random
 * one-off code; share: success, with the shared link logged) or
 * <app package>.wxapi.WXPayEntryActivity (payment: always errCode -2, not paid, unless a test set
 * PayReq.paidInTests) with FLAG_ACTIVITY_NEW_TASK and the response in the extras
 * (BaseResp.toBundle).
 */
class WXApiImpl implements IWXAPI {

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        // This stub always reports success and checks nothing, unlike the real SDK, whose
        // registerApp can return false, for example when WeChat is not installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String activity = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = UUID.randomUUID().toString().replace("-", "");
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            WXMediaMessage.IMediaObject shared = ((SendMessageToWX.Req) req).message.mediaObject;
            if (shared instanceof WXWebpageObject) {
                Log.i("WeChat", "shared link " + ((WXWebpageObject) shared).webpageUrl);
            }
            resp = new SendMessageToWX.Resp();
        } else if (req instanceof PayReq) {
            resp = new PayResp();
            if (!PayReq.paidInTests) {
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            }
            activity = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().setClassName(context, context.getPackageName() + activity)
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(BaseResp.KEY_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}

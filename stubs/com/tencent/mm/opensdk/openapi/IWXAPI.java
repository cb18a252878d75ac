package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK's IWXAPI: only the members this app calls.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Answers the request as WeChat would: by starting the app's wxapi activity with the response. */
    boolean sendReq(BaseReq req);

    /** Rebuilds the response carried by a wxapi activity's Intent and hands it to handler.onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

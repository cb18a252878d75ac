/*
 * Wraps the WeChat open SDK for authorization login and for sharing text or web pages, through one
 * lazily created instance. regToWeChat must run first, because shareText, ShareWeb and OAuth all
 * send through the static api it creates. Results come back through loginSuccess, shareSuccess and
 * fail. These forward to whichever listener OAuth or ShareWeb stored last, and fail notifies both
 * the login and share listeners when they are set.
 */
package com.pellefen.hotel.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登陆和分享
 */
public class WeChatUtil {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api;
    private IWechatLoginListener loginListener;
    private IWechatShareListener shareListener;

    private static class SingletonHolder {
        private static final WeChatUtil INSTANCE = new WeChatUtil();
    }

    public static WeChatUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void regToWeChat(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 分享文字
     */
    public void shareText(String text, int shareType) {

        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // 发送到聊天界面 WXSceneSession；发送到朋友圈 WXSceneTimeline；发送到微信收藏 WXSceneFavorite
        switch (shareType) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                break;
        }

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }


    /**
     * 分享网页(分享到指定地方)
     */
    public void ShareWeb(final String webUrl, final String title, final String shareContent,
                         final String shareImageUrl, int shareType, IWechatShareListener listener) {

        // Stored before sending so the result callbacks can reach it. shareText never sets it, so
        // a text share notifies whatever listener ShareWeb last stored.
        this.shareListener = listener;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = shareContent;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        switch (shareType) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                break;
        }

        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                // A failed thumbnail load is only logged. The share is still sent, just without
                // thumbData.
                try {
                    //设置缩略图
                    msg.thumbData = ImageUtil.getImage(shareImageUrl);
                } catch (Exception e) {
                    LogUtils.i("ShareWeb---异常" + e.getMessage());
                }
                // 缩略图加载完成后再发送
                api.sendReq(req);
            }
        };
        // The method returns before anything is sent: the thumbnail load and sendReq both run on
        // this background thread.
        new Thread(networkTask).start();
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type: "webpage" at 1000 ms gives
        // "webpage1000". Two calls with the same type in the same millisecond produce the same
        // transaction value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 微信授权登陆
     */
    public void OAuth(IWechatLoginListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "hotel";
        api.sendReq(req);
        // The listener is assigned only after sendReq returns. A loginSuccess or fail call
        // arriving before this line would reach the previous listener, or none.
        loginListener = listener;
    }

    public void loginSuccess(String code) {
        if (loginListener != null)
            loginListener.wechatLoginSuccess(code);
    }

    /**
     * The message carries no hint of which operation failed, so both listeners are notified when
     * set, including one left over from an earlier login or share.
     */
    public void fail(String msg) {
        if (loginListener != null)
            loginListener.wechatLoginFail(msg);

        if (shareListener != null)
            shareListener.wechatShareFail(msg);
    }

    public void shareSuccess() {
        if (shareListener != null)
            shareListener.wechatShareSuccess();
    }
}

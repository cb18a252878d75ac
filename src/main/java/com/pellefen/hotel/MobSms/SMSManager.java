/*
 * Wraps the SMSSDK so a phone number can be sent a verification code and a typed code can be
 * checked, with results handed to listeners. Each constructor initialises the SDK and registers
 * this instance's CallbackEventHandler. The SDK's afterEvent calls are sorted by event type and
 * reposted to the handler's thread: get-code results go to the Callback, and submit results go to
 * the ISMSVerificate. getSMS can swap the Callback later. Call uninit when done so the SDK stops
 * calling the registered handlers.
 */
package com.pellefen.hotel.MobSms;

import android.content.Context;
import android.os.Handler;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

public class SMSManager {

    private static final String TAG = "SMSManager";
    /**
     * With this constructor no listener is set, so get-code results are dropped until getSMS with
     * a callback installs one.
     */
    public SMSManager(Context mContext){
        SMSSDK.initSDK(mContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // mHandler already exists here because field initializers run before the constructor body,
        // even though the field is declared further down.
        SMSSDK.registerEventHandler(mHandler);
    }

    /**
     * Only this constructor sets the verifier that receives results of submitted codes; without
     * it, and without a callback, those results are let go.
     */
    public SMSManager(Context mContext ,Callback callback ,ISMSVerificate  verificate){
        SMSSDK.initSDK(mContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        SMSSDK.registerEventHandler(mHandler);
        this.mHandler.setCallback(callback);
        this.mHandler.setVerificate(verificate);
    }

    public void verificationCode(String mMobile, String verifyCode){
        SMSSDK.submitVerificationCode("86", mMobile, verifyCode);
    }

    public void getSMS(String telephone ,Callback callback){
        SMSSDK.getVerificationCode("86", telephone ,new OnSendMessageHandler() {
            @Override
            public boolean onSendMessage(String s, String s1) {
                return false;
            }
        });
        // Replaces the one shared callback, so it also receives the result of any earlier get-code
        // request that has not reported yet.
        this.mHandler.setCallback(callback);
    }
    public void getSMS(String telephone){
        SMSSDK.getVerificationCode("86", telephone ,new OnSendMessageHandler() {
            @Override
            public boolean onSendMessage(String s, String s1) {
                return false;
            }
        });
    }

    /**
     * Drops all SDK event handlers, not only this instance's; the listener fields themselves are
     * left as they are.
     */
    public void uninit(){
        SMSSDK.unregisterAllEventHandler();
    }

    private CallbackEventHandler mHandler = new CallbackEventHandler();
    private class CallbackEventHandler extends EventHandler{
        /**
         * Bound to the Looper of the thread that constructs the SMSManager, so that thread needs a
         * Looper and every listener call runs on it.
         */
        Handler handler = new Handler();
        Callback mCallback;
        ISMSVerificate verificate;
        public void setCallback(Callback mCallback){
            this.mCallback  = mCallback;
        }
        public void setVerificate(ISMSVerificate verificate){
            this.verificate = verificate;
        }
        @Override
        public void afterEvent(int event, final int result, final Object data) {
            super.afterEvent(event, result, data);
            switch (event) {
                case SMSSDK.EVENT_GET_VERIFICATION_CODE:
                    // Only -1 counts as success; any other result passes data on as the cause,
                    // cast to Throwable when the Runnable runs.
                    if (result == -1){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read inside run rather than at post time, so a
                                // listener swapped in between is the one notified, and a null
                                // listener silently drops the result.
                                if (mCallback != null) mCallback.success();
                            }
                        });
                    } else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) mCallback.error((Throwable) data);
                            }
                        });
                    }
                    break;
                case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
                    if (result == -1){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (verificate != null) verificate.verificateSuccess();
                            }
                        });
                    } else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (verificate != null) verificate.verificateError((Throwable) data);
                            }
                        });
                    }
                    break;
                // Any other event type is ignored.
                default:
                    break;
            }
        }
    }
}

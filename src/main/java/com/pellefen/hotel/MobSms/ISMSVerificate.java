/*
 * Receives SMSManager's code-check outcome: success, or error with its cause.
 */
package com.pellefen.hotel.MobSms;

/**
 *@description 验证MOB验证码的接口 用于返回验证的结果
 *            回调接口
 */
public interface ISMSVerificate {

    public void verificateSuccess();
    public void verificateError(Throwable throwable);

}

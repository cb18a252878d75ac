package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK's PayReq (pay a prepaid order): only the members this app
 * sets. No payment can be made here: the stand-in WeChat answers every PayReq with a PayResp of
 * errCode -2 (cancelled), unless a test has set paidInTests.
 */
public class PayReq extends BaseReq {

    /** Tests only: true makes the stand-in WeChat answer payments as paid (errCode 0). The app never sets it. */
    public static boolean paidInTests = false;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}

package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK's ConstantsAPI: the command types that BaseReq.getType and
 * BaseResp.getType answer (only those of the requests this app sends).
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}

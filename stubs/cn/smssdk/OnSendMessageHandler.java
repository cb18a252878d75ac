package cn.smssdk;

/**
 * Stand-in for Mob's SMS SDK OnSendMessageHandler: asked before a code is sent; true stops the
 * sending.
 */
public interface OnSendMessageHandler {

    boolean onSendMessage(String country, String phone);
}

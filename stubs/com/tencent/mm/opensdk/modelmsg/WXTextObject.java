package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's WXTextObject (a text to share).
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}

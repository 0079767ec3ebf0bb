/*
 * Stand-in for the WeChat SDK's WXTextObject (com.tencent.mm.sdk.modelmsg), which no registry
 * serves: shared text.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}

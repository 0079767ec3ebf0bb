/*
 * Stand-in for the WeChat SDK's WXImageObject (com.tencent.mm.sdk.modelmsg), which no registry
 * serves: a shared image.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public Bitmap image;

    public WXImageObject(Bitmap image) {
        this.image = image;
    }
}

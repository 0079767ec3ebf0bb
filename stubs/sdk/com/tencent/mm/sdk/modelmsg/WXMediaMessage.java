/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg), which no registry
 * serves: the shared message and its media.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
    private Bitmap thumbImage;

    /**
     * This stub only stores the bitmap, whereas the SDK's setThumbImage compresses it into the
     * thumbData bytes.
     */
    public void setThumbImage(Bitmap thumb) {
        thumbImage = thumb;
    }
}

/*
 * Wraps the WeChat SDK for sharing and payment. The constructor creates the static IWXAPI once and
 * registers the app id. Each share or pay method first checks that the WeChat package is installed
 * and reports R.string.wx_not_installed through the callback if it is not. Otherwise it builds a
 * request, stores the caller's callback in the static callback field and sends the request. Share
 * requests build their message inside a TaskRunner task because thumbnails may be downloaded or
 * read from storage, while pay requests are sent directly. Static state is shared by all
 * instances, so the last callback stored wins.
 */
package com.eldatix.yidianr.common.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.URLUtil;

import com.eldatix.task.TaskRunner;
import com.eldatix.widget.share.ShareInfo;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.base.YApplication;
import com.eldatix.yidianr.common.model.WechatPay;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatHelper {

    /**
     * Used both when creating and registering the API and as appId in every PayReq.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PAY_PACKAGE = "Sign=WXPay";

    /**
     * Public and static, so one instance is shared by every helper; the constructor and getApi
     * create it only while it is null.
     */
    public static IWXAPI api;
    /**
     * Holds the callback from the most recent share or pay call; each such call overwrites it, and
     * it is public so code outside this class can read it.
     */
    public static PayCallback callback;
    private Context context;

    public WechatHelper(Context context) {
        this.context = context;
        if (api == null) {
            // Uses the application object rather than the passed context, so the shared static
            // instance keeps no reference to a short-lived context.
            api = WXAPIFactory.createWXAPI(YApplication.getInstance(), APP_ID, true);
            api.registerApp(APP_ID);
        }
    }

    /**
     * Reads the whole response into memory in 2048-byte chunks and then decodes it. It returns
     * null on an IOException, and decodeByteArray also yields null for bytes it cannot decode.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream is = new BufferedInputStream(new URL(url).openStream(), 2048);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(bo, 2048);
            copyStream(is, bos);
            // The flush is required because the buffered stream may still hold up to 2048 bytes
            // that have not reached bo.
            bos.flush();
            byte[] bytes = bo.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies until read returns -1; this method neither flushes nor closes either stream.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[2048];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }

    /**
     * A NameNotFoundException means the package is not installed. GET_UNINSTALLED_PACKAGES also
     * finds packages whose data was kept after an uninstall.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Reads the string at key and picks one of four sources from its form. Any exception,
     * including a missing key or an unreadable file, gives null, and the finally block disconnects
     * an opened HTTP connection.
     */
    protected Bitmap loadBitmap(JSONObject json, String key) {

        Bitmap image = null;
        HttpURLConnection conn = null;
        try {
            String src = json.getString(key);
            InputStream inputStream = null;
            if (URLUtil.isHttpUrl(src) || URLUtil.isHttpsUrl(src)) {
                // Load image from the network
                URL url = new URL(src);
                conn = (HttpURLConnection) url.openConnection();
                inputStream = conn.getInputStream();
            } else if (src.startsWith("external://")) {
                // Load image from the sdcard
                File sdcard = Environment.getExternalStorageDirectory();
                String path = sdcard.getAbsolutePath() + src.substring("external://".length());
                inputStream = new FileInputStream(path);
            } else if (!src.startsWith("/")) {
                // Load image from assets directory
                AssetManager am = context.getApplicationContext().getAssets();
                // Paths such as "img/logo.png" are opened relative to the assets directory of the
                // application context.
                inputStream = am.open(src);
            } else {
                // Load image from an absolute file path
                inputStream = new FileInputStream(src);
            }
            // decodeStream returns null for undecodable data, so a null result can come from here
            // as well as from the catch.
            image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return image;
    }

    /**
     * If the JSON has a "text" key, builds a plain text message. Otherwise it reads "message" with
     * its title, description, optional thumb and "media" object. A missing required key throws
     * JSONException to the caller.
     */
    protected WXMediaMessage buildMessage(JSONObject json) throws JSONException {
        WXMediaMessage.IMediaObject mediaObject = null;
        WXMediaMessage msg = new WXMediaMessage();
        if (json.has("text")) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = json.getString("text");
            msg.description = textObj.text;
            mediaObject = textObj;
        } else {
            JSONObject message = json.getJSONObject("message");
            JSONObject media = message.getJSONObject("media");
            msg.title = message.getString("title");
            msg.description = message.getString("description");
            Bitmap thumb = loadBitmap(message, "thumb");
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }
            // When media has no "type", the value 7 falls to the default case and becomes a link
            // message.
            int type = 7;
            if (media.has("type")) {
                type = media.getInt("type");
            }
            switch (type) {
                case 4:
                    // Loads media.image through loadBitmap and passes the bitmap on even if it is
                    // null.
                    mediaObject = new WXImageObject(loadBitmap(message.getJSONObject("media"), "image"));
                    break;
                // For these types mediaObject stays null.
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    // Not implemented
                    break;
                default:
                    // default to link message
                    mediaObject = new WXWebpageObject(media.getString("webpageUrl"));
            }
        }
        msg.mediaObject = mediaObject;
        return msg;
    }

    /**
     * Returns the shared API and creates it from this helper's context only if it is still null.
     * When regApp is true, registerApp runs again on every call.
     */
    protected IWXAPI getApi(boolean regApp) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        }
        if (regApp) {
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * Sends the ShareInfo link as a web page with a thumbnail downloaded from shareInfo.image.
     * Scene 0 maps to chat, 1 to timeline and 2 to favourites, and any other value leaves
     * req.scene at the request's default. Returns true on every path, including when WeChat is
     * missing.
     */
    public boolean shareWebpage(final ShareInfo shareInfo, int scene, PayCallback payCallback) {
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            payCallback.showMessage(R.string.wx_not_installed);
        } else {
            IWXAPI api = getApi(true);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as this request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            switch (scene) {
                case 0:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                case 2:
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                    break;
            }
            // The thumbnail download is network work, so req.message is built and sent inside the
            // submitted task, possibly after this method has returned.
            TaskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = new WXWebpageObject(shareInfo.link);
                    msg.title = shareInfo.title;
                    msg.description = shareInfo.description;
                    Bitmap thumb = downloadBitmap(shareInfo.image);
                    msg.setThumbImage(thumb);
                    req.message = msg;
                    api.sendReq(req);
                    return null;
                }
            });

            // The callback is stored after the task is submitted, not before the request is sent.
            callback = payCallback;
        }
        return true;
    }

    /**
     * Fills a PayReq from the server's WechatPay data and sends it. Any exception while reading
     * the fields, such as a null data object, shows R.string.common_param_error and returns before
     * the callback is stored or anything is sent. Returns true on every path.
     */
    public boolean payWithModel(WechatPay wechatPay, PayCallback payCallback) {
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            payCallback.showMessage(R.string.wx_not_installed);
        } else {
            // Assigns the static field the instance getApi already holds, so the shared API stays
            // the same object.
            api = getApi(true);
            final PayReq req = new PayReq();
            try {
                req.appId = APP_ID;
                req.partnerId = wechatPay.data.mch_id;
                req.prepayId = wechatPay.data.prepay_id;
                req.nonceStr = wechatPay.data.nonce_str;
                req.timeStamp = wechatPay.data.timestamp;
                req.sign = wechatPay.data.sign;
                req.packageValue = PAY_PACKAGE;
            } catch (Exception e) {
                payCallback.showMessage(R.string.common_param_error);
                return true;
            }
            // Stored before sendReq, so the callback is already in place when the request goes
            // out.
            callback = payCallback;
            api.sendReq(req);
        }
        return true;
    }

    /**
     * Works like payWithModel but reads the fields from JSON keys, with nonceStr taken from
     * "nonce". A missing key throws JSONException, which is reported as a parameter error.
     */
    public boolean payWithJson(JSONObject jsWechatPay, PayCallback payCallback) {
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            payCallback.showMessage(R.string.wx_not_installed);
        } else {
            api = getApi(true);
            final PayReq req = new PayReq();
            try {
                req.appId = APP_ID;
                req.partnerId = jsWechatPay.getString("mch_id");
                req.prepayId = jsWechatPay.getString("prepay_id");
                req.nonceStr = jsWechatPay.getString("nonce");
                req.timeStamp = jsWechatPay.getString("timestamp");
                req.sign = jsWechatPay.getString("sign");
                req.packageValue = PAY_PACKAGE;
            } catch (Exception e) {
                payCallback.showMessage(R.string.common_param_error);
                return true;
            }
            callback = payCallback;
            api.sendReq(req);
        }
        return true;
    }

    /**
     * Shares a message built by buildMessage. Scene 0, 1 or 2 maps to chat, timeline or
     * favourites, while a missing or non-integer "scene" falls back to timeline. Other integers
     * leave the request's default scene. Returns true on every path.
     */
    public boolean shareFromJson(final JSONObject json, PayCallback payCallback) {
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            payCallback.showMessage(R.string.wx_not_installed);
        } else {
            IWXAPI api = getApi(true);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            if (json.has("scene")) {
                try {
                    int scene = json.getInt("scene");
                    switch (scene) {
                        case 0:
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                        case 1:
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            break;
                        case 2:
                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                            break;
                    }
                } catch (Exception e) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            // buildMessage may download or read a thumbnail, so it runs in the task. If it throws
            // JSONException, the stack trace is printed and the request is still sent with message
            // unset.
            TaskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        req.message = buildMessage(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    api.sendReq(req);
                    return null;
                }
            });

            // Stored after submitting, replacing any earlier callback in the shared static field.
            callback = payCallback;
        }
        return true;
    }
}

/*
 * Receives push service callbacks. A successful bind stores the channel id and reports it to the
 * server, and a clicked notification is turned into navigation based on JSON in its custom
 * content. On a click, the push id is reported first if present. The "url" field then picks the
 * screen, and the home screen is used when that field is missing, empty or has an unrecognised
 * scheme. The other callbacks only log or do nothing.
 */
package com.eldatix.yidianr.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.eldatix.kv.SettingsStore;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.StringUtils;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.request.MsgClickRequest;
import com.eldatix.yidianr.common.model.request.MsgRegisterRequest;
import com.eldatix.yidianr.common.preferences.CommonPreferences;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YPushReceiver extends PushMessageReceiver {

    public static final String TAG = YPushReceiver.class.getSimpleName();

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param errorCode   错误码。0表示某些操作成功
     * @param appId       百度应用id
     * @param userId      百度用户id
     * @param channelId   百度推送的通道id
     * @param requestId   请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        if (errorCode == 0) {
            // 绑定成功
            Log.d(TAG, "push bind success");
            // The id is saved under CommonPreferences.CHANNEL_ID and then sent with the platform
            // name and app version. A success with a null channel id saves and sends nothing.
            if (channelId != null) {
                Log.d("push", "channel id:" + channelId);
                SettingsStore.putString(CommonPreferences.CHANNEL_ID, channelId);
                // 绑定成功之后上传服务端
                MsgRegisterRequest request = new MsgRegisterRequest(channelId, "android", AppConfig.getVersionName());
                request.sendAsync();
            }
        }
    }

    /**
     * 删除标签时的回调
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * 列举标签时的回调
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    /**
     * 收到透传消息
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log.d(TAG, "on message: " + message);
    }

    /**
     * 收到通知时的回调
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    /**
     * 通知被打开时的回调
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // A null or empty custom content string means no navigation happens at all, not even to
        // the home screen.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);

                // The click report is sent before any routing, so it goes out even when the URL is
                // missing. isNull is true both for an absent key and for a JSON null.
                if (!customJson.isNull("push_id")) {
                    String pushId = customJson.getString("push_id");
                    MsgClickRequest request = new MsgClickRequest(pushId);
                    request.sendAsync();
                }

                if (customJson.isNull("url") || TextUtils.isEmpty(customJson.getString("url"))) {
                    ActivityRouter.start(IndexActivityConfig.createHomeConfig(context));
                    return;
                }

                String url = customJson.getString("url");
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String path = uri.getPath();

                // Links whose scheme equals the app name are in-app links. A path ending in
                // webview opens the page named by its inputUrl query parameter, and any other path
                // is handed to the system as a view intent.
                if (AppConfig.getAppName().equals(scheme)) {
                    if (path.endsWith("webview")) {
                        // For example, a query of inputUrl=/shop/quiz opens AppConfig.getDomain()
                        // + "/shop/quiz". If the parameter is missing, the concatenation appends
                        // the text null.
                        Map<String, String> map = StringUtils.parseUrlParams(uri.getEncodedQuery());
                        ActivityRouter.start(WebViewActivityConfig.createConfig(context, AppConfig.getDomain() + map.get("inputUrl"), ""));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The receiver's context is not an activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if ("http".equals(scheme)) {
                    // Only the exact scheme http matches here, so an https link falls to the final
                    // branch and opens home. Known site paths map to index tabs by substring,
                    // checked in this order, and any other http URL opens in a web view.
                    if (url.contains("/site/index")) {
                        ActivityRouter.start(IndexActivityConfig.createHomeConfig(context));
                    } else if (url.contains("/site/category")) {
                        ActivityRouter.start(IndexActivityConfig.createConfig(context, "category"));
                    } else if (url.contains("/simple/cart")) {
                        ActivityRouter.start(IndexActivityConfig.createConfig(context, "cart"));
                    } else if (url.contains("/ucenter/index")) {
                        ActivityRouter.start(IndexActivityConfig.createConfig(context, "ucenter"));
                    } else {
                        ActivityRouter.start(WebViewActivityConfig.createConfig(context, url, ""));
                    }
                } else {
                    ActivityRouter.start(IndexActivityConfig.createHomeConfig(context));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置标签时的回调
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        if (errorCode == 0) {
            // 设置成功
            Log.d(TAG, "push set tags");
        }
    }

    /**
     * 解绑定时的回调
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        if (errorCode == 0) {
            Log.d(TAG, "push unbind success");
            // 解绑定成功
        }
    }

}

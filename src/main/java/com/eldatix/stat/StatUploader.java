/*
 * The singleton stat channel, storing events under "stat" with a ".log" suffix. init fills
 * DeviceInfo once, records the upload and config URLs, and submits a background version check.
 * getUploadUrl rebuilds the URL on each call from the session id and device fields. applyConfig
 * maps a server JSON object onto the inherited upload settings, and a class-to-name registry lets
 * Stats.trackView emit "view" events.
 */
package com.eldatix.stat;

import android.content.Context;
import android.text.TextUtils;

import com.eldatix.task.TaskRunner;
import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.TextFile;
import com.eldatix.log.upload.BaseUploader;
import com.eldatix.log.upload.DeviceInfo;
import com.eldatix.log.upload.LogTextTask;
import com.eldatix.log.upload.ParamBuilder;
import com.eldatix.log.upload.SdkContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计日志上传
 */


public class StatUploader extends BaseUploader<StatEvent> {

    private static StatUploader instance;

    public static StatUploader getInstance() {
        if (instance == null) {
            synchronized (StatUploader.class) {
                if (instance == null) {
                    instance = new StatUploader();
                }
            }
        }
        return instance;
    }

    private Map<Class<?>, String> viewNames = new HashMap<>();

    //上传地址
    private String uploadUrl;

    //上传基础地址
    private String baseUrl;

    //配置地址
    private String configUrl;

    @Override
    public boolean isStrictMode() {
        return true;
    }

    @Override
    public String getStoreName() {
        return "stat";
    }

    @Override
    public String getFileSuffix() {
        return ".log";
    }

    @Override
    public int getBatchSize() {
        // A batch size of 0 makes isBatchReady always true.
        return 0;
    }

    @Override
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public String getUploadUrl() {
        // Rebuilt on every call so the current session id is used. deviceInfo must already be set
        // by init.
        uploadUrl = buildUploadUrl(baseUrl);
        return uploadUrl;
    }

    @Override
    protected void applyConfig(JSONObject config) throws JSONException {
        // Applies only when "error" is present and empty, and missing keys keep their current
        // values. Intervals arrive in seconds, so upload_interval 30 becomes 30000 ms. upload_size
        // is in KB: 0.5 becomes 512 bytes. A value that truncates to 0, such as 0.0005, becomes 1,
        // so the size-zero guard in flush cannot be triggered by config.
        if (config.has("error") && "".equals(config.getString("error"))) {
            if (config.has("upload_wifi_only"))
                wifiOnly = config.getInt("upload_wifi_only") == 1;
            if (config.has("upload_interval"))
                uploadInterval = config.getInt("upload_interval") * 1000L;
            if (config.has("save_interval"))
                saveInterval = config.getInt("save_interval") * 1000L;
            if (config.has("upload_size")) {
                uploadSize = (int) (config.getDouble("upload_size") * 1024);
                if (uploadSize == 0)
                    uploadSize = 1;
            }
        }
    }

    @Override
    public String getConfigUrl() {
        return configUrl;
    }

    @Override
    public boolean accept(StatEvent event) {
        return true;
    }

    @Override
    public Class<? extends ParamBuilder> getEventClass() {
        return StatEvent.class;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A Cookie header is added only when the cookie from init is non-empty. deviceInfo must
        // already be set.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(deviceInfo.cookie))
            headers.put("Cookie", deviceInfo.cookie);
        return headers;
    }

    @Override
    public Map<String, String> getHeaders(String url, byte[] bytes, byte[] gzipBytes) {
        Map<String, String> headers = super.getHeaders(url, bytes, gzipBytes);
        // For non-zero formats a CRC32 of the text "<bytes length>%<gzipBytes length>" is sent, e.g.
        // "120%64", with the first length alongside.
        if (getFormat() != 0) {
            CRC32 crc32 = new CRC32();
            crc32.update((bytes.length + "%" + gzipBytes.length).getBytes());
            headers.put("md5", String.valueOf(crc32.getValue()));
            headers.put("length", String.valueOf(bytes.length));
        }
        return headers;
    }

    @Override
    public long getUploadInterval() {
        return uploadInterval;
    }

    @Override
    public long getSaveInterval() {
        return saveInterval;
    }

    DeviceInfo deviceInfo;

    /**
     * DeviceInfo is filled only on the first call, so a later appKey, channel or cookie is
     * ignored. The URLs are overwritten and a version check is submitted on every call.
     */
    public void init(Context context, String url, String cfgUrl, String appKey, String channel, String cookie) {
        deviceInfo = DeviceInfo.getInstance();
        if (!deviceInfo.isReady()) {
            deviceInfo.init(context, appKey, channel, cookie);
        }

        baseUrl = url;
        configUrl = cfgUrl;

        checkUpgrade();
    }

    /**
     * Classes that were never registered are ignored.
     */
    void sendView(Class<?> target) {
        if (viewNames.containsKey(target)) {
            Stats.trackEvent("view", viewNames.get(target));
        }
    }

    void unregisterView(Class<?> target) {
    }

    public void registerView(Class<?> target, String name) {
        viewNames.put(target, name);
    }

    /**
     * The parameters are in a HashMap, so their order in the URL is not fixed, and joinPairs omits
     * any whose value is null.
     */
    private String buildUploadUrl(String baseUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", SdkContext.getInstance().getSessionId());
        params.put("vc", String.valueOf(deviceInfo.versionCode));
        params.put("vn", deviceInfo.versionName);
        params.put("c", deviceInfo.channel);
        params.put("o", deviceInfo.carrier);
        params.put("s", deviceInfo.screenSize);
        params.put("m", deviceInfo.model);
        params.put("sv", deviceInfo.osVersion);
        params.put("d", deviceInfo.appKey);
        params.put("fr", "android");
        return baseUrl + "?" + encodeQuery(params);
    }

    /**
     * Runs on TaskRunner and compares the stored text with the current versionName. On a first run
     * the stored text is null, so equals fails: the version is written and "upgrade" is tracked,
     * and put turns the null vn into "".
     */
    private void checkUpgrade() {
        TaskRunner.submit(new Callable<Void>() {
            @Override
            public Void call() {
                TextFile versionFile = new LogTextTask("version", "current", FileOperation.READ);
                versionFile.save();
                String oldVersionName = versionFile.getText();
                if (!deviceInfo.versionName.equals(versionFile.getText())) {
                    versionFile = new LogTextTask("version", "current", FileOperation.WRITE_FORCE);
                    versionFile.setText(deviceInfo.versionName);
                    versionFile.save();
                    Stats.trackEvent("upgrade", "upgrade", "vn", oldVersionName);
                }
                return null;
            }
        });
    }
}

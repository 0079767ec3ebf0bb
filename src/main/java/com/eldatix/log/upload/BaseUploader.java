/*
 * Base of one log channel. Events that pass accept() are appended to a LogStore, which the
 * constructor configures from the subclass hooks. flush, persist, loadPending and the two
 * readiness checks drive that store. buildPayload turns parsed lines into a request body.
 * fetchConfig pulls a JSON config and hands it to applyConfig, and markUploaded deletes stored
 * files once they are handled. The interval, size and Wi-Fi fields are protected so that a
 * subclass's applyConfig can overwrite them.
 */
package com.eldatix.log.upload;

import android.text.TextUtils;

import com.eldatix.http.HttpClient;
import com.eldatix.http.HttpRequest;
import com.eldatix.http.HttpRequestBuilder;
import com.eldatix.http.HttpResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上传类
 */
public abstract class BaseUploader <T extends ParamBuilder> implements Serializable {

    /**
     * 是否只允许WiFi上传
     */
    protected boolean wifiOnly = true;

    /**
     * 上传格式
     */
    protected int format = 0;

    //上次上传时间
    private long lastUploadTime = 0L;

    //上传时间间隔
    protected long uploadInterval = 20000;

    //保存时间间隔
    protected long saveInterval = 3000;

    //上传尺寸
    protected int uploadSize = 5120;

    //存储管理器
    private LogStore store = new LogStore();

    /**
     * The abstract hooks run inside this constructor, before any subclass field initialisers.
     * Overrides must therefore not depend on subclass fields; StatUploader's return literals.
     */
    public BaseUploader() {
        store.strictMode = isStrictMode();
        store.external = isExternal();
        store.logDir = getLogName();
        store.filePrefix = getStoreName();
        store.fileSuffix = getFileSuffix();
    }

    /**
     * 缓存名称(默认为ylog)
     */
    public String getLogName() {
        return "ylog";
    }

    /**
     * 构建上传数据
     *
     * @param lines 上传数据
     * @return 数据字符串
     */
    public String buildPayload(List<KeyValueList> lines) {
        // A single map is reused for every line and cleared after each one. LinkedHashMap keeps
        // insertion order, and a repeated name keeps its first position but its last value.
        // Example line a=1, b="x y": format 0 gives "&it[]=1,x+y", which carries values only, so
        // key order matters. Any other format gives "a=1&b=x+y\n".
        Map<String, String> items = new LinkedHashMap<>();
        StringBuilder builder = new StringBuilder();
        for (KeyValueList line : lines) {
            for (BasicNameValuePair pair : line) {
                items.put(pair.getName(), pair.getValue());
            }
            if (format == 0) {
                builder.append("&it[]=").append(encodeValues(items));
            } else {
                builder.append(encodeQuery(items)).append("\n");
            }
            items.clear();
        }
        return builder.toString();
    }

    /**
     * 编码值
     *
     * @param kv KV对
     * @return 编码后的值
     */
    protected final String encodeValues(Map<String, String> kv) {
        StringBuilder buf = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : kv.entrySet()) {
                if (entry.getValue() == null) {
                    buf.append("");
                } else {
                    buf.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                buf.append(",");
            }
            if (buf.length() != 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Entries with null values are skipped entirely. Keys are appended without encoding and values
     * are URL-encoded. deleteCharAt removes a single character, so the whole trailing separator is
     * stripped only when pairSplitter is one character long.
     */
    protected final String joinPairs(Map<String, String> items, String keyValueSplitter, String pairSplitter) {
        StringBuilder buf = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : items.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                buf.append(entry.getKey()).append(keyValueSplitter)
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                buf.append(pairSplitter);
            }
            if (buf.length() != 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    public abstract boolean isStrictMode();

    //存储名称
    public abstract String getStoreName();

    //获取事件类
    public abstract Class<? extends ParamBuilder> getEventClass();

    /**
     * 获取后缀名
     */
    public abstract String getFileSuffix();

    /**
     * 是否只允许WiFi上传
     * @return 是否只允许WiFi上传
     */
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    /**
     * 获取上传时间间隔
     */
    public long getUploadInterval() {
        return uploadInterval;
    }

    //获取保存时间
    public long getSaveInterval() {
        return saveInterval;
    }

    /**
     * 上传批次
     */
    public int getBatchSize() {
        return 10;
    }

    /**
     * 配置上传地址
     *
     * @param bytes 数据
     * @param gzipBytes 压缩后的数据
     * @return 上传地址
     */
    public String resolveUrl(byte[] bytes, byte[] gzipBytes) {
        return getUploadUrl();
    }

    /**
     * 上传地址
     */
    public abstract String getUploadUrl();

    /**
     * 获取配置地址
     */
    public String getConfigUrl() {
        return null;
    }

    //配置请求头
    public Map<String, String> getRequestHeaders() {
        return new HashMap<>();
    }

    //在上传之前
    public void onBeforeUpload() {
    }

    //获取上传请求头
    public Map<String, String> getHeaders(String url, byte[] bytes, byte[] gzipBytes) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    //获取上传大小
    public int getUploadSize() {
        return uploadSize;
    }

    //上传结束
    public void markUploaded(ArrayList<LogFile> uploadFiles, ArrayList<LogFile> removeFiles) {
        // File names from both lists are deleted from the store in one call. lastUploadTime
        // changes only when something was actually uploaded.
        boolean hasUploadFiles = uploadFiles != null && uploadFiles.size() != 0;
        boolean hasDeleteFiles = removeFiles != null && removeFiles.size() != 0;
        if (hasUploadFiles || hasDeleteFiles) {
            ArrayList<String> deletes = new ArrayList<>();
            if (uploadFiles != null)
                for (LogFile uploadFile : uploadFiles) {
                    deletes.add(uploadFile.fileName);
                }
            if (removeFiles != null)
                for (LogFile deleteFile : removeFiles) {
                    deletes.add(deleteFile.fileName);
                }
            if (deletes.size() > 0)
                store.deleteFilesNow(deletes);
        }
        if (hasUploadFiles)
            lastUploadTime = System.currentTimeMillis();
    }

    /**
     * 将配置应用于Uploader
     *
     * @param config 配置信息
     * @throws JSONException
     */
    protected void applyConfig(JSONObject config) throws JSONException {
    }

    /**
     * 是否收录日志
     *
     * @param event 事件
     * @return 是否收录
     */
    public boolean accept(T event){
        return true;
    }

    /**
     * 格式化内容
     *
     * @param kvs 数据
     * @return 编码结果
     */
    protected final String encodeQuery(Map<String, String> kvs) {
        return joinPairs(kvs, "=", "&");
    }

    final void enqueue(T event) {
        if (accept(event)) {
            store.append(event);
        }
    }

    /**
     * 刷入缓存
     *
     * @param force    是否强制保存
     * @param callback 回调方法
     */
    public final void flush(boolean force, UploadCallback callback) {
        // Stops when the store's fail count exceeds the urgency level, or when the upload size is
        // 0. With the default level of 5, a store that has failed 6 times does not flush even when
        // force is true.
        if (store.getFailCount() > getUrgencyLevel()) {
            return;
        }
        if (getUploadSize() == 0) {
            return;
        }
        if (!isUrgent() && !force) {
            return;
        }

        store.flush(callback);
    }

    /**
     * The buffer is cleared right after it is parsed, so the same lines are not returned twice.
     */
    final List<KeyValueList> loadPending() {
        List<KeyValueList> pending = KeyValueList.parse(store.getBufferContent());
        store.clearBuffer();
        return pending;
    }

    /**
     * With a batch size of 0, as StatUploader uses, this is always true because the count is never
     * negative.
     */
    final boolean isBatchReady() {
        return store.getBufferCount() >= getBatchSize();
    }

    /**
     * Compares the store's pending byte count with getUploadSize, which defaults to 5120.
     */
    final boolean isSaveReady() {
        return store.pendingBytes >= getUploadSize();
    }

    /**
     * Does nothing without a config URL. Only a 200 response is parsed, its body decoded with the
     * platform default charset. A JSON error is ignored, so the current settings stay as they are.
     */
    final void fetchConfig() {
        String url = getConfigUrl();
        if (TextUtils.isEmpty(url)) return;
        HttpRequestBuilder builder = new HttpRequestBuilder();
        HttpRequest request = builder.setUrl(url)
                .setMethod("GET").build();
        Map<String, String> headers = getRequestHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        HttpResponse reply = HttpClient.execute(request);
        if (reply != null && reply.getResponseCode() == 200) {// 配置更新成功
            try {
                applyConfig(new JSONObject(new String(reply.getBody())));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 获取上传文件
     *
     * @return 上传文件
     */
    public final ArrayList<LogFile> getPendingItems() {
        return store != null ? store.getUploadFiles() : null;
    }

    /**
     * 持久化缓存到本地
     */
    public final void persist() {
        if (store != null) store.upload(this);
    }

    /**
     * 判断是否急需上传
     *
     * @return 上传标识符
     */
    public final boolean isUrgent() {
        // With the default level of 5, five failures still count as urgent and six do not.
        return store.getFailCount() <= getUrgencyLevel();
    }

    /**
     * 判断急需级别
     *
     * @return 级别
     */
    public int getUrgencyLevel() {
        return 5;
    }

    /**
     * 上传格式： 0=it[]数组格式，其他=每行一条查询串
     *
     * @return 格式
     */
    public int getFormat() {
        return format;
    }

    /**
     * 是否存放在外部存储
     *
     * @return 是否存放在外部存储
     */
    public boolean isExternal() {
        return true;
    }
}

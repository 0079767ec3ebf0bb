/*
 * Holds the string and file parameters for one request and turns them into either an encoded query
 * string or a multipart body. buildQuery joins the string params fresh on each call. When any file
 * is present, getBodyBytes and getContentType build one multipart body that mixes the files with
 * form fields parsed back from the URL, so setUrl has to be called first. The multipart body, its
 * bytes and its content type are built once and then cached.
 */
package com.eldatix.request;

import android.text.TextUtils;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestParams extends BaseParams {

    protected final ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();
    protected final ConcurrentHashMap<String, File> fileParams = new ConcurrentHashMap<String, File>();
    private boolean encoded = true;

    private String url;
    private RequestBody multipartBody;
    private String contentType;
    private byte[] bodyBytes;

    private void buildMultipart() {
        // Builds at most once: multipartBody stays set afterwards, so files or params added later
        // are not included.
        if (fileParams != null && multipartBody == null) {
            File file = null;
            RequestBody fileBody;
            MultipartBuilder bodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // Each file goes in a part of its own, with its own Content-Disposition header.
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                file = entry.getValue();
                Headers.Builder builder = new Headers.Builder();
                String headerValue = "form-data; name=\"" + entry.getKey() + "\";filename=\""
                        + entry.getValue().getName() + "\"";
                builder.add("Content-Disposition", headerValue);
                builder.add("Content-Transfer-Encoding", "binary");

                Headers head = builder.build();
                fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                bodyBuilder.addPart(head, fileBody);
            }

            // Form fields are recovered from the URL query, which URLEncodedUtils decodes; for
            // example, a URL ending in ?name=a%20b adds a text part name with the value a b.
            // URI.create throws if url is null or malformed.
            List<NameValuePair> queryParams = URLEncodedUtils.parse(URI.create(url), "UTF-8");
            for (NameValuePair param : queryParams) {
                String value = param.getValue();
                // A field with no '=' in the query, such as ?flag, has a null value and is sent as
                // an empty text part.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                bodyBuilder = bodyBuilder.addFormDataPart(param.getName(), null,
                        RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value));
            }

            multipartBody = bodyBuilder.build();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * double类参数设置
     *
     * @param key
     * @param value
     */
    public void putDoubleParam(String key, double value) {
        if (key != null) {
            // String.valueOf produces Java's text form: 1.5 becomes "1.5" and 1e10 becomes
            // "1.0E10".
            stringParams.put(key, String.valueOf(value));
        }
    }

    /**
     * int参数设置
     *
     * @param key
     * @param value
     */
    public void putIntParam(String key, int value) {
        if (key != null) {
            stringParams.put(key, String.valueOf(value));
        }
    }
    /**
     * String类的参数设置
     *
     * @param key
     * @param value
     */
    public void putStringParam(String key, String value) {
        // Null values are dropped, since ConcurrentHashMap cannot store them.
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    /**
     * 获取请求身体
     *
     * @return
     */
    public String buildQuery() {
        return joinParams(stringParams, "&", encoded);
    }

    /**
     * 判断是否有附件需要上传
     *
     * @return
     */
    public boolean hasFiles() {
        return fileParams != null && fileParams.size() > 0;
    }

    byte[] getBodyBytes() {
        // Without files this returns null, because bodyBytes is filled only here, and callers then
        // fall back to the query string. With files, the body is written into memory once and the
        // bytes are cached.
        if (this.hasFiles()) {
            buildMultipart();
            if (bodyBytes == null) {
                // A file that cannot be read fails the request instead of sending part of a body.
                okio.Buffer buffer = new okio.Buffer();
                try {
                    multipartBody.writeTo(buffer);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                bodyBytes = buffer.readByteArray();
            }
        }
        return bodyBytes;
    }

    String getContentType() {
        if (this.hasFiles()) {
            this.buildMultipart();
            if (multipartBody != null) {
                // Taking the type from the same body keeps the boundary in the header equal to the
                // one in the bytes.
                contentType = multipartBody.contentType().toString();
            }
        }
        return contentType;
    }

}

/*
 * Gathers request settings through setters that return the builder itself, so calls chain, and
 * build turns them into an HttpRequest. Defaults are POST, no proxy, no cache and no headers; url
 * and body stay null until set.
 */
package com.eldatix.http;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestBuilder {

    private  String  url;
    private  byte[]  body;
    private  Proxy   proxy  = null;
    private  boolean useCache = false;
    private  String  method = "POST";
    private  Map<String, String> headers = new HashMap<String, String>();


    /**
     * Each built request receives this same headers map, so a header added afterwards also shows
     * up in requests already built.
     */
    public HttpRequest build() {
        return new HttpRequest(url, body, method, useCache, proxy, headers);
    }

    /**
     * 请求的Url
     *
     * @param url 完全可用的URL地址
     */
    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 加入需要的Header，如果value设置为null，则移除这条Header
     */
    public HttpRequestBuilder addHeader(String key, String value) {
        if (value == null) {
            this.headers.remove(key);
        } else {
            this.headers.put(key, value);
        }
        return this;
    }

    /**
     * 设置Http调用的消息体，默认值是null
     */
    public HttpRequestBuilder setBody(byte[] body) {
        this.body = body;
        return this;
    }

    /**
     * 设置HTTP的调用类型，默认是POST
     */
    public HttpRequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

}

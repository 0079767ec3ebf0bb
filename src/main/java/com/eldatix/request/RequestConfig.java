package com.eldatix.request;

/**
 * 用来对http,baseURL发送端的设置
 */
public class RequestConfig {

    /**
     * Interceptors set it in onRequest; nothing reads it back.
     */
    protected String url;

    public void setUrl(String url) {
        this.url = url;
    }
}

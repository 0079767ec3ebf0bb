package com.eldatix.request;

/**
 * 用来对http,baseURL发送端的设置
 */
public class RequestConfig {

    /**
     * Set by no code shown here.
     */
    protected String url;

    public void setUrl(String url) {
        this.url = url;
    }
}

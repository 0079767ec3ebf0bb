/*
 * Holds the status code and raw body bytes of one HTTP call; the no-argument constructor leaves
 * the code at -1 and the body null.
 */
package com.eldatix.http;

/**
 *  HTTP 请求的响应结果
 */
public class HttpResponse {
    private int    responseCode = -1;
    private  byte[] body        = null;

    public HttpResponse(){

    }

    public HttpResponse(int responseCode, byte[] body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBody() {
        return body;
    }
}

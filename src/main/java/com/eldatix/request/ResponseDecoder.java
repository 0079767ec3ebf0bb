/*
 * Decodes a response body with the charset from its Content-Type header, defaulting to UTF-8;
 * returns null if decoding throws.
 */
package com.eldatix.request;

/**
 * 用来对http请求结果按字符集进行解码的类
 *
 */
public class ResponseDecoder {

    public static String decodeResponse(com.android.volley.NetworkResponse response) {
        String dataString = null;
        try {
            dataString = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (Exception e) {
        }
        return dataString;
    }

}

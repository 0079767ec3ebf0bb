/*
 * Collects headers and cookies in concurrent maps and ignores null keys or values. getHeaders
 * folds the cookies into a single Cookie header each time it is called.
 */
package com.eldatix.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpHeaders extends BaseParams {

    protected final ConcurrentHashMap<String, String> cookies = new ConcurrentHashMap<String, String>();
    protected final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

    private boolean encoded = true;

    /**
     * 获取cookie
     *
     * @return
     */
    public String cookieString() {
        // Values are URL-encoded and pairs are joined with ';' and no space. Example: cookies a=1
        // and b=x y give a=1;b=x+y.
        return joinParams(cookies, ";", encoded);
    }

    /**
     * 添加cookie
     *
     * @param key
     * @param value
     */
    public void putCookie(String key, String value) {
        if (key != null && value != null) {
            cookies.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        if ((cookies != null && cookies.size() > 0)) {
            // Any earlier Cookie header is overwritten with the current cookies; with no cookies
            // it is left as it is.
            headers.put("Cookie", cookieString());
        }
        return headers;
    }

    /**
     * 添加http头
     *
     * @param key
     * @param value
     */
    public void putHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }
}

/*
 * Joins a map into key=value pairs separated by a given string, optionally URL-encoding each value
 * as UTF-8; subclasses build query strings and cookie headers with it.
 */
package com.eldatix.request;

import com.eldatix.common.util.CharsetHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class BaseParams {

    private static String urlEncode(String input) {
        try {
            return URLEncoder.encode(input, CharsetHolder.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keys are never encoded, and pair order follows the map's iteration order. Example: {a=1, b=x
     * y} joined with "&" and encoding gives a=1&b=x+y.
     */
    protected static String joinParams(Map<String, String> params, String split, boolean encode) {
        int times = 0;
        StringBuilder urlBuilder = new StringBuilder();
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (times++ != 0) {
                urlBuilder.append(split);
            }

            urlBuilder.append(item.getKey());

            if (encode) {
                urlBuilder.append("=").append(urlEncode(item.getValue()));
            } else {
                urlBuilder.append("=").append(item.getValue());
            }
        }

        return urlBuilder.toString();
    }

}

/*
 * Collects an event's key/value pairs in insertion order and renders them as a query string. The
 * list is created lazily on the first accepted put.
 */
package com.eldatix.log.upload;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

public abstract class ParamBuilder{
    private KeyValueList params;

    /**
     * Rewrites characters before URL-encoding, for example "a b[1]&c" becomes "a_b(1)|c".
     */
    private String escape(String param) {
        return param.replace(" ", "_").replace("[", "(").replace("]", ")").replace("&", "|");
    }

    /**
     * Empty or null keys are ignored, and a null or empty value is stored as "".
     */
    public void put(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            if (params==null){
                params = new KeyValueList();
            }
            params.add(new BasicNameValuePair(key, value));
        }
    }

    /**
     * @param properties 样式:['a',1,'b',2,'c',3]
     */
    public void putPairs(String... properties) {
        // Reads alternating key/value pairs. A trailing unpaired element is ignored, so
        // ("a","1","b") stores only a=1.
        for (int i = 0; i + 1 < properties.length; i += 2) {
            put(properties[i], properties[i + 1]);
        }
    }

    @Override
    public String toString() {
        // Names are written without encoding or escaping, while values are escaped and then
        // URL-encoded. Returns "" when nothing has been put.
        StringBuilder buffer = new StringBuilder(100);
        if (params != null){
            for (BasicNameValuePair pair : params) {
                if (!TextUtils.isEmpty(pair.getName())) {
                    if (buffer.length() > 0) {
                        buffer.append('&');
                    }
                    buffer.append(pair.getName());
                    buffer.append('=');
                    try {
                        buffer.append(URLEncoder.encode(escape(pair.getValue()), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        buffer.append(escape(pair.getValue()));
                    }
                }
            }
        }
        return buffer.toString();
    }
}

/*
 * String helpers for MD5 hex digests, query-string parsing with percent-decoding, and phone number
 * masking. parseUrlParams first splits text into key-value pairs and then decodes each value.
 */
package com.eldatix.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StringUtils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public StringUtils() {
    }

    public static String md5(String s) {
        // Hashes the string's bytes in the CharsetHolder.UTF_8 charset; a null string throws
        // NullPointerException.
        return md5(s.getBytes(CharsetHolder.UTF_8));
    }

    public static String md5(byte[] bytes) {
        String result = null;

        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(bytes);
            byte[] digest = digester.digest();
            char[] chars = new char[32];
            int index = 0;

            // Each of the 16 digest bytes yields two lowercase hex characters, high half first:
            // byte 0xA7 gives 'a' then '7'. The & 15 is needed because b >>> 4 widens a negative
            // byte to an int carrying sign bits.
            for(int i = 0; i < 16; ++i) {
                byte b = digest[i];
                chars[index++] = HEX_DIGITS[b >>> 4 & 15];
                chars[index++] = HEX_DIGITS[b & 15];
            }

            result = new String(chars);
        } catch (NoSuchAlgorithmException ignored) {
            ;
        }

        return result;
    }

    public static Map<String, String> decodeValues(Map<String, String> params) {
        if(params == null) {
            // null gives null; otherwise a new map is built and the input stays unchanged.
            return null;
        } else {
            HashMap<String, String> decoded = new HashMap<String, String>();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Uri.decode turns %XX sequences into characters, e.g. "a%20b" becomes "a b".
                decoded.put(entry.getKey(), Uri.decode(entry.getValue()));
            }

            return decoded;
        }
    }

    public static Map<String, String> parseUrlParams(String url) {
        // The whole string is split on '&', with no step that strips a scheme, path or '?', so
        // anything before the query stays in the first key.
        return decodeValues(parseQuery(url));
    }

    public static String maskPhone(String phone) {
        // Strings of 11 or more characters keep the first three and everything from index 7, with
        // indexes 3 to 6 replaced: "12345678901" becomes "123****8901". Shorter strings come back
        // unchanged, and null throws.
        return phone.length() >= 11?phone.substring(0, 3) + "****" + phone.substring(7):phone;
    }

    private static Map<String, String> parseQuery(String query) {
        HashMap queryMap = new HashMap();
        if(!TextUtils.isEmpty(query)) {
            String[] params = query.split("&");
            int paramCount = params.length;

            for(int index = 0; index < paramCount; ++index) {
                String param = params[index];
                if(param.contains("=")) {
                    String[] kv = param.split("=");
                    // Pairs with an empty value or a second '=' are dropped: "a=" and "a=b=c" are
                    // skipped, while "=b" is kept with an empty key; a later duplicate key
                    // overwrites an earlier one.
                    if(kv.length == 2) {
                        queryMap.put(kv[0], kv[1]);
                    }
                }
            }
        }

        return queryMap;
    }
}

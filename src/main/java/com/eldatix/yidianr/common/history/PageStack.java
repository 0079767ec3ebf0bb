/*
 * Keeps a singleton Vector of page scheme strings to track navigation. loadScheme must run first:
 * it creates the instance, and until then getInstance returns null. It maps activity class names
 * to schemes from the asset "scheme", read in groups of four lines, the first holding the class
 * name and the second the scheme. push appends the activity's scheme plus a query string and pop
 * removes the top entry. Both act only for activities that have a mapped scheme. recentPath joins
 * at most the last three entries.
 */
package com.eldatix.yidianr.common.history;

import android.app.Application;

import com.eldatix.yidianr.common.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;

// 页面管理
public class PageStack extends Vector<String> {
    private static PageStack instance = null;
    /**
     * Key is the fully qualified activity class name, matched against getClass().getName().
     */
    private Map<String, String> schemes = new HashMap<String, String>();

    private PageStack() {
    }

    public static PageStack getInstance() {
        return instance;
    }

    public static void loadScheme(Application context) {
        if (instance == null) {
            instance = new PageStack();
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("scheme");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String schemeTxt = EncodingUtils.getString(buffer, "UTF-8");
            String[] schemeArray = schemeTxt.split("\n");
            // If a final group holds only a class-name line, schemeArray[i + 1] throws and the
            // catch below ends loading, keeping entries already put.
            for (int i = 0; i < schemeArray.length; i += 4) {
                String className = schemeArray[i];
                String scheme = schemeArray[i + 1];
                instance.schemes.put(className, scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the last element in place through Vector's protected fields. It pops the top
     * whatever activity pushed it. It returns null when the activity has no scheme or the stack is
     * empty.
     */
    public synchronized String pop(BaseActivity activity) {
        String ret = null;
        String className = activity.getClass().getName();
        if (schemes != null
                && schemes.get(className) != null
                && elementCount != 0) {
            int i = elementCount - 1;
            elementCount = i;
            ret = (String) elementData[i];
            elementData[i] = null;
            modCount++;
        }
        return ret;
    }

    public synchronized String push(BaseActivity activity, Map<String, String> args) {
        String queryString = "";
        String ret = "";

        // Example: entries a=1 and b=2 give "a=1&b=2&", trimmed to "a=1&b=2" and prefixed to
        // "?a=1&b=2". Order follows the map's iteration, and keys and values are appended as they
        // are.
        if (args != null && !args.isEmpty()) {
            String query = "";
            for (Map.Entry<String, String> entry : args.entrySet()) {
                query += entry.getKey() + "=" + entry.getValue() + "&";
            }
            query = query.substring(0, query.length() - 1);
            queryString = "?" + query;
        }

        String className = activity.getClass().getName();
        if (schemes != null && schemes.get(className) != null) {
            String scheme = schemes.get(className);
            scheme += queryString;
            addElement(scheme);
            // Both branches return the recent path, so an unmapped activity still gets the current
            // trail without changing the stack.
            ret = recentPath();
        } else {
            ret = recentPath();
        }

        return ret;
    }

    public synchronized String recentPath() {
        int len = size();
        String ret = "";
        // Example: size 5 gives index 3, so entries 2, 3 and 4 are concatenated with no separator.
        // Size 0 returns "".
        int index = len > 3 ? 3 : len;
        while (index > 0) {
            try {
                ret += get(len - index);
                index--;
            } catch (ArrayIndexOutOfBoundsException e) {
                break;
            }
        }
        return ret;
    }
}

/*
 * Static string helpers with no shared state; common compares entries through equals, so two null
 * entries count as a match.
 */
package com.eldatix.injector.annotation;

import java.util.ArrayList;
import java.util.List;

public class InjectorHelper {
    /**
     * Null and empty input come back unchanged; otherwise only the first character is upper-cased,
     * e.g. "abc" becomes "Abc".
     */
    public static String capitalize(String str) {
        if (str == null || str.equals("")) {
            return str;
        }
        StringBuilder build = new StringBuilder(str);
        build.setCharAt(0, Character.toUpperCase(build.charAt(0)));
        return build.toString();
    }

    /**
     * Keeps the leading run of equal entries, stopping at the first mismatch or at the end of the
     * shorter array: {"a","b","c"} and {"a","x","c"} give {"a"}.
     */
    static public String[] common(String[] s1, String[] s2) {
        List<String> ss = new ArrayList<String>();
        for (int i = 0; i < s1.length && i < s2.length; i++) {
            if (equals(s1[i], s2[i]))
                ss.add(s1[i]);
            else
                break;
        }
        return ss.toArray(new String[ss.size()]);
    }

    public static boolean equals(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null && v2 == null;
        }
        return v1.equals(v2);
    }

    /**
     * Adds the glue after every key, then removes the last character, so {"a","b"} with "." gives
     * "a.b" and an empty array gives "".
     */
    public static String join(String[] contentKeys, String gluechar) {
        StringBuilder sb = new StringBuilder();
        for (String key : contentKeys) {
            sb.append(key);
            sb.append(gluechar);
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * regex is a regular expression, so a plain dot must be escaped as "\\."; trailing empty
     * strings are dropped.
     */
    public static String[] split(String self, String regex) {
        return self.split(regex);
    }
}

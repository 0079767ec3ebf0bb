/*
 * Null-tolerant equality: two nulls are equal, and otherwise the first argument's equals decides.
 */
package com.eldatix.common.util;

public class ObjectUtils {
    public ObjectUtils() {
    }

    public static boolean isEqual(Object o1, Object o2) {
        return o1 == null?o2 == null:o1.equals(o2);
    }
}

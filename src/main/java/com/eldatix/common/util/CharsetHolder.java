/*
 * Holds one shared UTF-8 Charset, looked up once when the class loads.
 */
package com.eldatix.common.util;

import java.nio.charset.Charset;

/**
 * @file CharsetHolder.java
 * @brief <p>共用的字符集</p>
 */
public class CharsetHolder {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}

/*
 * Builds a new PreferenceReader for the given context on every call.
 */
package com.eldatix.common.util;

import android.content.Context;

/**
 * @file PreferenceProvider.java
 * @brief <p>取得旧版偏好设置的读取器（PreferenceReader 的构造方法只在本包可见）</p>
 */
public class PreferenceProvider {
    public static PreferenceReader from(Context context) {
        return new PreferenceReader(context);
    }
}

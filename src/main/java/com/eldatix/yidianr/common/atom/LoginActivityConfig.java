/*
 * Defines the request-code extra key and its named values, and offers two factories. One factory
 * writes a caller-chosen int under INPUT_REQUEST_CODE. Other configs in this package reuse the
 * same key.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class LoginActivityConfig extends ActivityConfig {

    public static final String INPUT_REQUEST_CODE = "request_code";


    /**
     * These are the values meant for INPUT_REQUEST_CODE. createConfig does not check that the int
     * it gets is one of them.
     */
    public static final int REQUEST_NORMAL = 1;
    public static final int REQUEST_WEBVIEW = 2;
    public static final int REQUEST_GOODS = 3;
    public static final int REQUEST_CART = 4;
    public static final int REQUEST_LOGOUT = 5;


    public LoginActivityConfig(Context context) {
        super(context);
    }

    public static LoginActivityConfig createConfig(Context context) {
        return new LoginActivityConfig(context);
    }

    public static LoginActivityConfig createConfig(Context context, int requestCode) {
        LoginActivityConfig config = new LoginActivityConfig(context);
        config.getIntent().putExtra(INPUT_REQUEST_CODE, requestCode);
        return config;
    }
}

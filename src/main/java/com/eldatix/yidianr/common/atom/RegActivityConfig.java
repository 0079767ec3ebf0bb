/*
 * An ActivityConfig subclass with a plain factory and one that also records a request code in the
 * Intent.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class RegActivityConfig extends ActivityConfig {
    public RegActivityConfig(Context context) {
        super(context);
    }

    public static RegActivityConfig createConfig(Context context) {
        return new RegActivityConfig(context);
    }

    public static RegActivityConfig createConfig(Context context, int requestCode) {
        RegActivityConfig config = new RegActivityConfig(context);
        // The key comes from LoginActivityConfig, so this screen gets the code under the same
        // "request_code" name as the login config.
        config.getIntent().putExtra(LoginActivityConfig.INPUT_REQUEST_CODE, requestCode);
        return config;
    }

}

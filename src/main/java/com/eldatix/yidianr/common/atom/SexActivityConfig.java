/*
 * An ActivityConfig subclass with a plain factory and one that stores a request code under
 * LoginActivityConfig's key.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class SexActivityConfig extends ActivityConfig {

    public SexActivityConfig(Context context) {
        super(context);
    }

    public static SexActivityConfig createConfig(Context context) {
        return new SexActivityConfig(context);
    }

    public static SexActivityConfig createConfig(Context context, int requestCode) {
        SexActivityConfig config = new SexActivityConfig(context);
        // Any int is accepted. The reader sees it under "request_code".
        config.getIntent().putExtra(LoginActivityConfig.INPUT_REQUEST_CODE, requestCode);
        return config;
    }
}

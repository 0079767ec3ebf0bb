/*
 * Builds an ActivityConfig for this screen in one of two ways. The one-argument factory adds
 * nothing. The two-argument factory also stores an int request code in the Intent.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class FindPasswordActivityConfig extends ActivityConfig {

    public FindPasswordActivityConfig(Context context) {
        super(context);
    }

    public static FindPasswordActivityConfig createConfig(Context context) {
        return new FindPasswordActivityConfig(context);
    }

    /**
     * The key is borrowed from LoginActivityConfig, so the receiving side reads the code under
     * "request_code". Any int is accepted without checking.
     */
    public static FindPasswordActivityConfig createConfig(Context context, int requestCode) {
        FindPasswordActivityConfig config = new FindPasswordActivityConfig(context);
        config.getIntent().putExtra(LoginActivityConfig.INPUT_REQUEST_CODE, requestCode);
        return config;
    }
}

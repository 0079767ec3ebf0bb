/*
 * Builds the config for a password-setting screen. The full factory writes three extras in one go:
 * a request code under the key borrowed from LoginActivityConfig, a phone String and an int type.
 * The plain factory writes none of them.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;
import android.content.Intent;

import com.eldatix.common.b.ActivityConfig;

public class SetPasswordActivityConfig extends ActivityConfig {

    public static final String INPUT_PHONE = "phone";
    public static final String INPUT_TYPE = "type";

    public SetPasswordActivityConfig(Context context) {
        super(context);
    }

    public static SetPasswordActivityConfig createConfig(Context context) {
        return new SetPasswordActivityConfig(context);
    }

    /**
     * All three values are stored as they are, with no checks. A null phone is stored as a null
     * String.
     */
    public static SetPasswordActivityConfig createConfig(Context context, int requestCode, String phone, int type) {
        SetPasswordActivityConfig config = new SetPasswordActivityConfig(context);
        Intent intent  =config.getIntent();
        intent.putExtra(LoginActivityConfig.INPUT_REQUEST_CODE, requestCode);
        intent.putExtra(INPUT_PHONE, phone);
        intent.putExtra(INPUT_TYPE, type);
        return config;
    }

}

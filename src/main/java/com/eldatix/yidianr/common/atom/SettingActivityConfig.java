package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.a_2;

public class SettingActivityConfig extends a_2 {


    public SettingActivityConfig(Context context) {
        super(context);
    }

    /**
     * Builds a launch config for this screen with no extras on the intent.
     */
    public static SettingActivityConfig createConfig(Context context) {
        return new SettingActivityConfig(context);
    }

}

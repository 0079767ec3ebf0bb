/*
 * A plain ActivityConfig subclass; createConfig only forwards the context and adds no extras.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class SettingActivityConfig extends ActivityConfig {


    public SettingActivityConfig(Context context) {
        super(context);
    }

    public static SettingActivityConfig createConfig(Context context) {
        return new SettingActivityConfig(context);
    }

}

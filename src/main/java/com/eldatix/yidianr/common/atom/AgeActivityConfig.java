/*
 * A plain ActivityConfig subclass; createConfig only wraps the constructor and puts no Intent
 * extras of its own.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class AgeActivityConfig extends ActivityConfig {
    public AgeActivityConfig(Context context) {
        super(context);
    }

    public static AgeActivityConfig createConfig(Context context) {
        return new AgeActivityConfig(context);
    }
}

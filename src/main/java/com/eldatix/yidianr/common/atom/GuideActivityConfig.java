package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

/**
 * A plain ActivityConfig subclass; createConfig just wraps the constructor and adds no Intent
 * extras.
 */
public class GuideActivityConfig extends ActivityConfig{

    public GuideActivityConfig(Context context) {
        super(context);
    }

    public static GuideActivityConfig createConfig(Context context) {
        return new GuideActivityConfig(context);
    }
}

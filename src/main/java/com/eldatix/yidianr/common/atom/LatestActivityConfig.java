package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

/**
 * A thin ActivityConfig subclass whose factory forwards the context to the constructor and puts no
 * extras into the Intent.
 */
public class LatestActivityConfig extends ActivityConfig {
    public LatestActivityConfig(Context context) {
        super(context);
    }

    public static LatestActivityConfig createConfig(Context context) {
        return new LatestActivityConfig(context);
    }
}

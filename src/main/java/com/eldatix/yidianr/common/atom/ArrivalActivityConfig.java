/*
 * A thin ActivityConfig subclass whose static factory calls the constructor with the given context
 * and adds no Intent extras.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class ArrivalActivityConfig extends ActivityConfig {
    public ArrivalActivityConfig(Context context) {
        super(context);
    }

    public static ArrivalActivityConfig createConfig(Context context) {
        return new ArrivalActivityConfig(context);
    }
}

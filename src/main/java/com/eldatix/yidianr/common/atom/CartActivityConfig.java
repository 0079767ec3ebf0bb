/*
 * An ActivityConfig subclass with no extras of its own; createConfig is a static shortcut for the
 * constructor.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class CartActivityConfig extends ActivityConfig {
    public CartActivityConfig(Context context) {
        super(context);
    }

    public static CartActivityConfig createConfig(Context context) {
        return new CartActivityConfig(context);
    }
}

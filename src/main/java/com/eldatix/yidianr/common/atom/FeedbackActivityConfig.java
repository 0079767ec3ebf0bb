/*
 * A plain ActivityConfig subclass; its single factory forwards the context to the constructor and
 * writes nothing into the Intent.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class FeedbackActivityConfig extends ActivityConfig {
    public FeedbackActivityConfig(Context context) {
        super(context);
    }

    public static FeedbackActivityConfig createConfig(Context context) {
        return new FeedbackActivityConfig(context);
    }
}

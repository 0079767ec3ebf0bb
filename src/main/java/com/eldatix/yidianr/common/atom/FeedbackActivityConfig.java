package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.a_2;

public class FeedbackActivityConfig extends a_2 {
    public FeedbackActivityConfig(Context context) {
        super(context);
    }

    /**
     * Builds a launch config for this screen with no extras on the intent.
     */
    public static FeedbackActivityConfig createConfig(Context context) {
        return new FeedbackActivityConfig(context);
    }
}

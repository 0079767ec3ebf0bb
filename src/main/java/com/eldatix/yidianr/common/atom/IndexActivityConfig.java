/*
 * Builds the launch configuration for the index screen and puts the wanted tab name into its
 * intent under INPUT_TAB.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class IndexActivityConfig extends ActivityConfig {

    /**
     * Key for the tab name extra: "home", "category", "cart" or "ucenter".
     */
    public static final String INPUT_TAB = "tab";

    public IndexActivityConfig(Context context) {
        super(context);
    }

    public static IndexActivityConfig createConfig(Context context, String tab) {
        IndexActivityConfig config = new IndexActivityConfig(context);
        // The tab name is stored as given; a null or unknown name is not checked here.
        config.getIntent().putExtra(INPUT_TAB, tab);
        return config;
    }

    /**
     * Shortcut for the home tab, used by the splash screen.
     */
    public static IndexActivityConfig createHomeConfig(Context context) {
        return createConfig(context, "home");
    }
}

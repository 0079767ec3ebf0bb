/*
 * An ActivityConfig subclass that can only be built with an item id. The id is stored as an int
 * extra under INPUT_ID; there is no no-argument factory.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class GoodsActivityConfig extends ActivityConfig{

    public static final String INPUT_ID = "id";

    public GoodsActivityConfig(Context context) {
        super(context);
    }

    public static GoodsActivityConfig createConfig(Context context, int id) {
        GoodsActivityConfig config = new GoodsActivityConfig(context);
        config.getIntent().putExtra(INPUT_ID, id);
        return config;
    }
}

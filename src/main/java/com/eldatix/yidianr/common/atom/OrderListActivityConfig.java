/*
 * An ActivityConfig subclass that may carry a tab selector. The plain factory leaves INPUT_TAB
 * unset, and the other stores the given int as is.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class OrderListActivityConfig extends ActivityConfig{

    public static final String INPUT_TAB = "tab";
    public static final int REQUEST_ORDER = 1;
    public static final int REQUEST_GIFT = 2;

    public OrderListActivityConfig(Context context) {
        super(context);
    }

    public static OrderListActivityConfig createConfig(Context context) {
        return new OrderListActivityConfig(context);
    }

    /**
     * The int is not checked against REQUEST_ORDER or REQUEST_GIFT.
     */
    public static OrderListActivityConfig createConfig(Context context, int tab) {
        OrderListActivityConfig config = new OrderListActivityConfig(context);
        config.getIntent().putExtra(INPUT_TAB, tab);
        return config;
    }
}

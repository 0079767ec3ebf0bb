/*
 * Builds the config for an order screen, which always needs an order id and a pop flag. Both
 * factories write three int extras: id, from and pop. They differ only in where "from" comes from.
 * The FROM_* and POP_* constants are the intended values for those two extras, but nothing checks
 * them.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;
import android.content.Intent;

import com.eldatix.common.b.ActivityConfig;

public class OrderActivityConfig extends ActivityConfig{

    public static final String INPUT_ID = "id";
    public static final String INPUT_FROM = "from";
    public static final String INPUT_POP = "pop";

    public static final int FROM_NORMAL = 0;
    public static final int FROM_ORDER_CREATE = 1;

    public static final int POP_NONE = 0;
    public static final int POP_DO = 1;

    public OrderActivityConfig(Context context) {
        super(context);
    }

    /**
     * Fixes "from" to FROM_ORDER_CREATE. For example, createConfig(ctx, 7, POP_DO) stores id=7,
     * from=1 and pop=1.
     */
    public static OrderActivityConfig createConfig(Context context, int id, int pop) {
        OrderActivityConfig config = new OrderActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ID, id);
        intent.putExtra(INPUT_FROM, FROM_ORDER_CREATE);
        intent.putExtra(INPUT_POP, pop);
        return config;
    }

    /**
     * Same as above, but the caller picks "from", for example FROM_NORMAL (0).
     */
    public static OrderActivityConfig createConfig(Context context, int id, int from, int pop) {
        OrderActivityConfig config = new OrderActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ID, id);
        intent.putExtra(INPUT_FROM, from);
        intent.putExtra(INPUT_POP, pop);
        return config;
    }
}

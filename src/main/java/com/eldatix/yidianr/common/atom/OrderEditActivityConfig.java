/*
 * Builds the config for an order-editing screen in one of two modes. INPUT_ORDER_TYPE records
 * which mode was used: ORDER_FROM_DIRECT for a single item with its count, type and features, or
 * ORDER_FROM_CART for an operation string plus a data string. Both factories also attach an
 * OrderEdit object under INPUT_ORDER_EDIT through a Bundle. Because of this, OrderEdit must be
 * Serializable for putSerializable to compile. A reader should check INPUT_ORDER_TYPE first, since
 * each mode sets only its own group of keys.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatix.common.b.ActivityConfig;
import com.eldatix.yidianr.common.model.OrderEdit;

public class OrderEditActivityConfig extends ActivityConfig{

    public static final String INPUT_ORDER_EDIT = "order_edit";
    public static final String INPUT_ORDER_TYPE = "order_type";
    public static final String INPUT_FEATURES = "features";

    // 直接下单
    public static final String INPUT_ID = "id";
    public static final String INPUT_NUM = "num";
    public static final String INPUT_TYPE = "type";

    // 购物车下单
    public static final String INPUT_OPERATION = "operation";
    public static final String INPUT_DATA = "data";

    public static final int ORDER_FROM_DIRECT = 1;
    public static final int ORDER_FROM_CART = 2;

    public OrderEditActivityConfig(Context context) {
        super(context);
    }

    /**
     * This is the direct mode. It sets the order type, id, num, type and features, but not
     * operation or data. "type" and "order_type" are separate keys.
     */
    public static OrderEditActivityConfig createConfig(Context context, OrderEdit orderEdit, int goodsId, int num, String type, String features) {
        OrderEditActivityConfig config = new OrderEditActivityConfig(context);

        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ORDER_TYPE, ORDER_FROM_DIRECT);
        intent.putExtra(INPUT_ID, goodsId);
        intent.putExtra(INPUT_NUM, num);
        intent.putExtra(INPUT_TYPE, type);
        intent.putExtra(INPUT_FEATURES, features);
        // putExtras merges the bundle's entries into the Intent's extras. Afterwards the OrderEdit
        // sits beside the other extras under "order_edit".
        Bundle bundle = new Bundle();
        bundle.putSerializable(INPUT_ORDER_EDIT, orderEdit);
        intent.putExtras(bundle);

        return config;
    }

    /**
     * This is the cart mode. It sets the order type, operation and data. Features is not set here,
     * although its key is declared with the shared ones.
     */
    public static OrderEditActivityConfig createConfig(Context context, OrderEdit orderEdit, String operation, String data) {
        OrderEditActivityConfig config = new OrderEditActivityConfig(context);

        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ORDER_TYPE, ORDER_FROM_CART);
        intent.putExtra(INPUT_OPERATION, operation);
        intent.putExtra(INPUT_DATA, data);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INPUT_ORDER_EDIT, orderEdit);
        intent.putExtras(bundle);

        return config;
    }
}

/*
 * Loads one order's details through a GET to the ucenter order-view endpoint, with the order sent
 * under order_id and Order as the declared result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Order;

/**
 * 订单详情request
 */

public class OrderRequest extends GsonRequest<Order>{

    private int order_id;

    public OrderRequest(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns GET, the same method used by the other lookups in this package.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        // Each call builds a fresh RequestParams that holds only order_id, so changing the
        // returned object does not affect later calls.
        RequestParams params = new RequestParams();
        params.putIntParam("order_id",order_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/ucenter/order_view_json";
    }
}

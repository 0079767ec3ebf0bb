/*
 * Sends an order id to the mobile check-order endpoint as a GET and declares OrderCheck as the
 * result type. GsonRequest gets the method, parameters and URL from the three overrides.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.OrderCheck;

/**
 * 入账查询
 */

public class OrderCheckRequest extends GsonRequest<OrderCheck>{

    private int order_id;

    public OrderCheckRequest(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns GET, unlike create and pay, which return POST.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("order_id",order_id);
        return params;
    }

    @Override
    protected String url() {
        // The domain is read from AppConfig each time url() runs, not stored when the request is
        // built.
        return AppConfig.getDomain() + "/site/mobile_check_order";
    }
}

/*
 * Sends an order id under order_id to the shape_order endpoint by GET, with BaseModel as the
 * declared result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 使已付款的订单发货在途状态
 */

public class ShapeOrderRequest extends GsonRequest<BaseModel> {

    private int order_id;

    public ShapeOrderRequest(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns GET, like the other order state changes in this package.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // The id is not checked here, so zero or a negative value is sent unchanged.
        params.putIntParam("order_id",order_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/shape_order";
    }
}

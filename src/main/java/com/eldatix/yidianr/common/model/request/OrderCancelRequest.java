package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 取消订单
 */

public class OrderCancelRequest extends GsonRequest<BaseModel> {

    /**
     * Order id sent as the "id" parameter. It is fixed at construction, so each cancel needs a new
     * request.
     */
    private int id;

    public OrderCancelRequest(int id) {
        this.id = id;
    }

    /**
     * Returns GET, like the other single-id actions here; changing it changes how the base class
     * sends this call.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        // The order to check is fixed at construction.
        RequestParams params = new RequestParams();
        params.putIntParam("id", id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/ucenter/cancel_order_json";
    }
}

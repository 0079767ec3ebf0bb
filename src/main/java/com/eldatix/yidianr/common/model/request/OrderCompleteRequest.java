/*
 * Confirms receipt of an order through a GET to the ucenter confirm-receipt endpoint, with
 * BaseModel as the result type. The order is sent under the key id, not order_id as in the detail
 * and check requests, so the key must stay id here.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 确认订单收货
 */

public class OrderCompleteRequest extends GsonRequest<BaseModel> {

    private int id;

    public OrderCompleteRequest(int id) {
        this.id = id;
    }

    /**
     * Returns GET; only create, edit, profile update and pay return POST.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("id", id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/ucenter/confirm_order_receipt_json";
    }
}

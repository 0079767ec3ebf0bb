/*
 * Posts a cart change and parses the reply as CartUpdate; both strings are stored at construction
 * and sent unchanged as operation and state.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CartUpdate;

/**
 * 更新购物车：operation 为要执行的操作（可为空，只改选择），state 为操作后的选择
 */

public class CartUpdateRequest extends GsonRequest<CartUpdate> {

    private String operation;
    private String state;

    /**
     * Callers that only change the selection still pass an operation argument; there is no
     * constructor without it.
     */
    public CartUpdateRequest(String operation, String state) {
        this.operation = operation;
        this.state = state;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("operation", operation);
        params.putStringParam("state", state);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/cart_update_json";
    }
}

/*
 * Asks for the cart's item count through a parameterless GET and parses the reply as CartNum;
 * params returns an empty RequestParams rather than null.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CartNum;

/**
 * 购物车商品件数
 */

public class CartNumRequest extends GsonRequest<CartNum> {

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        return new RequestParams();
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/cart_num_json";
    }
}

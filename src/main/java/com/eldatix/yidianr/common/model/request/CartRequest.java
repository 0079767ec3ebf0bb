/*
 * Loads the whole cart through a parameterless GET to the cart_json path and parses the reply as
 * Cart.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Cart;

/**
 * 加载购物车
 */

public class CartRequest extends GsonRequest<Cart> {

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
        // Shares the /simple prefix with the other cart calls.
        return AppConfig.getDomain() + "/simple/cart_json";
    }
}

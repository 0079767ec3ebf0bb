/*
 * Posts one add-to-cart call and parses the reply as CartJoin. The constructor fixes spec, goods
 * id, quantity and product id, and params sends them as spec, goods_id, num and product_id.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CartJoin;

/**
 * 加入购物车：product_id 为所选规格的商品，0 表示无规格的商品本身
 */

public class CartJoinRequest extends GsonRequest<CartJoin> {

    private String spec;
    private int goodsId;
    private int number;
    private int productId;

    /**
     * Argument order is spec first, then goods id, count and product id; swapping any of the three
     * trailing ints still compiles.
     */
    public CartJoinRequest(String spec, int goodsId, int number, int productId) {
        this.spec = spec;
        this.goodsId = goodsId;
        this.number = number;
        this.productId = productId;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("spec", spec);
        params.putIntParam("goods_id", goodsId);
        // The field number goes out under the key num.
        params.putIntParam("num", number);
        params.putIntParam("product_id", productId);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/cart_join_json";
    }
}

package com.eldatix.yidianr.cart.contents.model;

import com.eldatix.yidianr.common.model.Cart;

import java.util.List;

/**
 * 购物车中的一行。id 为货品（type "product"）或商品（type "goods"）的 id；status 0 未选，1 已选，2 不可选
 * （error 说明原因）；encodedFeatures 为 url 编码的属性 json。
 */
public class CartGoods {

    /**
     * Read together with type: the same number can name a product or a goods row.
     */
    public int id;
    public int goods_id;
    public String type;
    public int count;
    public int status;
    public String encodedFeatures;
    public String error;
    public int store_nums;
    public String img_src;
    public String name;
    public double sell_price;
    public double market_price;
    public List<Cart.FeatureItem> feature;
    public List<Cart.SpecItem> spec;
}

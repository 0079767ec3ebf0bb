/*
 * Holds the stock check made before payment: three lists of goods, each item naming a goods id,
 * name and spec, grouped by problem.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 支付前的订单校验：error 不为空时列出超量、售罄、待到货的商品（列表可为 null）
 */
public class OrderCheck extends BaseModel {

    public List<ProductItem> exceed_products;
    public List<ProductItem> sold_out_products;
    public List<ProductItem> arrival_products;

    public static class ProductItem {
        public String name;
        public String spec;
        public int goods_id;
    }
}

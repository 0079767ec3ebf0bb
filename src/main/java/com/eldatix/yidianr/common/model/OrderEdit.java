package com.eldatix.yidianr.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单（结算）信息：库存不足时 error 不为空，并列出超量、售罄、待到货的商品
 */
public class OrderEdit extends BaseModel implements Serializable {

    public List<ProductItem> exceed_products;
    public List<ProductItem> sold_out_products;
    public List<ProductItem> arrival_products;

    public static class ProductItem implements Serializable {
        public String name;
        public String spec;
        public int store_nums;
        public int goods_id;
    }
}

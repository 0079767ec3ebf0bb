/*
 * Holds the order confirmation shown before an order is placed: stock-problem lists, the goods
 * with prices and counts, the default address, the applied coupon and the totals. The class and
 * all four nested classes implement Serializable, which Java serialization needs for every nested
 * object, so OrderEditActivity can read a whole instance from an intent extra with
 * getSerializableExtra.
 */
package com.eldatix.yidianr.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单（结算）信息：库存不足时 error 不为空，并列出超量、售罄、待到货的商品；否则为商品、默认收货地址、
 * 所用优惠券与合计（sum 总额，reduce 优惠，final_sum 应付）
 */
public class OrderEdit extends BaseModel implements Serializable {

    public List<ProductItem> exceed_products;
    public List<ProductItem> sold_out_products;
    public List<ProductItem> arrival_products;
    public List<GoodsItem> goods;
    public Address address;
    public Coupon coupon;
    public double sum;
    public double reduce;
    public double final_sum;

    public static class ProductItem implements Serializable {
        public String name;
        public String spec;
        public int store_nums;
        public int goods_id;
    }

    public static class GoodsItem implements Serializable {
        public int goods_id;
        public String name;
        public String img_src;
        public String spec;
        public double sell_price;
        public int count;
    }

    /**
     * OrderEditActivity joins province, city, area and address with no separator to show them as
     * one line.
     */
    public static class Address implements Serializable {
        public int id;
        public String accept_name;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String address;
    }

    public static class Coupon implements Serializable {
        public int id;
        public String name;
    }
}

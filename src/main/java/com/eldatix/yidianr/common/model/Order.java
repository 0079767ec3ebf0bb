/*
 * Order detail response nested under data: order number, status, creation time, delivery and
 * payment, the shipping address, the ordered goods with refund flags, an optional gift, the
 * amounts and a share block. Order-level amounts are strings, while the item prices in GoodsItem
 * are doubles.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 订单详情：status 1 待付款、2 待发货、6 已发货（可确认收货）；pay_type_no 16 支付宝、17 微信支付
 */
public class Order extends BaseModel {

    public Data data;

    public static class Data {
        public String order_no;
        public String status_name;
        public String create_time;
        public String delivery_type;
        public String pay_type;
        public String postscript;
        public Address address;
        public List<GoodsItem> goods;
        public Gift gift;
        /**
         * The payable amount, the activity, member and point reductions, and the real amount are
         * all strings rather than numbers.
         */
        public String payable_amount;
        public String activity_reduce;
        public String member_reduce;
        public String point_reduce;
        public String real_amount;
        public int use_coupon;
        /**
         * Numeric codes for the order status and the payment type, kept alongside the text fields
         * status_name and pay_type.
         */
        public int status;
        public int pay_type_no;
        public Share wechat_share;
    }

    public static class Address {
        public String accept_name;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String address;
    }

    public static class GoodsItem {
        public String spec;
        public String img;
        public String name;
        public String status_name;
        public double real_price;
        public double goods_price;
        public int goods_nums;
        public int delivery_id;
        public int order_goods_id;
        public int goods_id;
        /**
         * Each item has two refund flags, is_refund and allow_refund, which are set separately.
         */
        public boolean is_refund;
        public boolean allow_refund;
    }

    public static class Gift {
        public String name;
    }

    /**
     * 订单红包分享：share_promo_id 用于上报分享
     */
    public static class Share {
        public String share_link;
        public String share_title;
        public String share_description;
        public String share_img;
        public int share_put_num;
        /**
         * Besides the link, title, description and image used for sharing, the block carries
         * share_put_num and share_promo_id.
         */
        public int share_promo_id;
    }
}

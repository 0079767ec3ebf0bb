/*
 * Holds one page of the order list: the page count and each order with its number, status, amount
 * text and goods lines.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 订单列表的一页：totalPages 为总页数，页码从 1 开始
 */
public class OrderList extends BaseModel {

    public int totalPages;
    public List<OrderItem> orders;

    public static class OrderItem {
        public int id;
        public int pay_type_no;
        public String order_no;
        public String status_name;
        /**
         * The amount arrives as text, while the goods prices below are doubles.
         */
        public String order_amount;
        public List<GoodsItem> goods;
    }

    public static class GoodsItem {
        public String spec;
        public String img;
        public String name;
        public double real_price;
        public double goods_price;
        public int goods_nums;
    }
}

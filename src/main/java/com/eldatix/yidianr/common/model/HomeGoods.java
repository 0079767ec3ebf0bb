/*
 * One page of the home goods feed, nested under data together with total_pages for paging; each
 * item has prices and arrival_notice.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 首页商品流的一页
 */
public class HomeGoods extends BaseModel {

    public Data data;

    public static class Data {
        public int total_pages;
        public List<GoodsItem> goods_list;
    }

    public static class GoodsItem {
        public int goods_id;
        public String img;
        public String name;
        public double sell_price;
        public double market_price;
        public int arrival_notice;
    }
}

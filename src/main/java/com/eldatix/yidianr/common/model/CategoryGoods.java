/*
 * Response for one page of a category: its goods with tags, prices and arrival_notice, and the
 * total page count for paging.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 分类商品的一页：product 为本页商品，product_total_pages 为总页数
 */
public class CategoryGoods extends BaseModel {

    public int product_total_pages;
    public List<GoodsItem> product;

    public static class GoodsItem {
        public int goods_id;
        public String img;
        public List<String> tags;
        public String name;
        public double sell_price;
        public double market_price;
        public int arrival_notice;
    }
}

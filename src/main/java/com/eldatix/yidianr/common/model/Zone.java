/*
 * Holds one page of a zone's goods with the zone's banner image; count is the zone's total, which
 * can exceed the size of this page's list.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 专区商品的一页：count 为专区商品总数
 */
public class Zone extends BaseModel {

    public String banner;
    public int count;
    public List<GoodsItem> list;

    public static class GoodsItem {
        public int goods_id;
        public String img;
        public String name;
        public double sell_price;
        public double market_price;
        public int arrival_notice;
    }
}

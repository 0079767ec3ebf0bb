/*
 * One page of newly listed goods with a banner image and the total count; each item is keyed by id
 * rather than goods_id.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 最新上架商品的一页：count 为商品总数
 */
public class Latest extends BaseModel {

    public String banner;
    public int count;
    public List<GoodsItem> goods;

    public static class GoodsItem {
        public int id;
        public String img;
        public String name;
        public double sell_price;
        public double market_price;
        public int arrival_notice;
    }
}

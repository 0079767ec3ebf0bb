/*
 * One response of restock reminders: a list of goods, each with its name, image, prices and
 * replenish flag.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 到货提醒的商品：replenish 为 1 表示已到货
 */
public class Arrival extends BaseModel {

    public List<GoodsItem> list;

    public static class GoodsItem {
        public int goods_id;
        public String img;
        public String name;
        public double sell_price;
        public double market_price;
        public int replenish;
    }
}

/*
 * Product detail response: slide images, single and min/max prices, promotions, description
 * blocks, tab links, shelf and stock state, spec choices, and per-spec products with their own
 * stock and price. Specs appear in two shapes: SpecItem gives a spec's name, type and list of
 * values, while ProductItem.spec_array and the three *_spec lists hold single ProductSpecItem
 * values with their own id and type. share carries the title, description, link and image for
 * sharing.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 商品详情：价格、促销、说明、规格与各规格商品（products）的库存和到货提醒状态（arrival_notice：0 有货，1 可提醒，
 * 2 已提醒，3 售罄）。products、每个 spec_array 与三个 *_spec 列表总是存在（可为空）。
 */
public class Goods extends BaseModel {

    public int id;
    public String name;
    public List<String> slide;
    public double sell_price;
    public double min_sell_price;
    public double max_sell_price;
    public double market_price;
    public double min_market_price;
    public double max_market_price;
    public List<Promotion> promotion;
    /**
     * A single promotion object, unlike the promotion list above.
     */
    public Promotion promotion_member;
    public List<IntroItem> intro;
    public TabLink tab_link;
    public int off_shelf;
    public int store_nums;
    public PromotionTime promotion_time;
    public int arrival_notice;
    public List<SpecItem> spec;
    public List<ProductItem> products;
    public List<ProductSpecItem> sold_out_spec;
    public List<ProductSpecItem> arrival_spec;
    public List<ProductSpecItem> notice_spec;
    public Suggest suggest;
    public Share share;

    public static class Promotion {
        public String name;
    }

    public static class IntroItem {
        public String title;
        public String content;
    }

    public static class TabLink {
        public String detail;
        public String property;
        public String recommend;
    }

    public static class PromotionTime {
        public double award_price;
    }

    public static class SpecItem {
        public int id;
        public String name;
        public int type;
        public List<String> value;
    }

    public static class ProductItem {
        public int id;
        /**
         * The exact spec values that identify this one product, each as a ProductSpecItem.
         */
        public List<ProductSpecItem> spec_array;
        public int arrival_notice;
        public int store_nums;
        /**
         * Each product has its own price and stock, separate from the fields at the top level.
         */
        public double sell_price;
    }

    public static class ProductSpecItem {
        public int id;
        public String value;
        public int type;
        public String name;
    }

    public static class Suggest {
        public int status;
        public String size;
    }

    public static class Share {
        public String title;
        public String description;
        public String link;
        public String img;
    }
}

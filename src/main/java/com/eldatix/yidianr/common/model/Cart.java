/*
 * Cart response: the rows in goods, the totals for the selected rows, a discount text, promotion
 * texts and recommended goods. It also nests FeatureItem and SpecItem, which CartGoods uses for
 * each row's features and specs.
 */
package com.eldatix.yidianr.common.model;

import com.eldatix.yidianr.cart.contents.model.CartGoods;

import java.util.List;

/**
 * 购物车：商品行、所选商品的合计（sum 总额，reduce 优惠，final_sum 应付）、促销与推荐商品
 */
public class Cart extends BaseModel {

    public double sum;
    public double reduce;
    public double final_sum;
    public String discount_info;
    public List<PromotionItem> promotion;
    public List<RecommendItem> recommend_goods;
    public List<CartGoods> goods;

    public static class PromotionItem {
        public String info;
    }

    public static class RecommendItem {
        public int goods_id;
        public String img_src;
        public String name;
        /**
         * The price is kept as a string here, unlike the double prices of the cart rows.
         */
        public String sell_price;
    }

    public static class FeatureItem {
        public String name;
        public String value;
    }

    /**
     * type 1: value is text; type 2: value is an image url.
     */
    public static class SpecItem {
        public int type;
        public String name;
        public String value;
    }
}

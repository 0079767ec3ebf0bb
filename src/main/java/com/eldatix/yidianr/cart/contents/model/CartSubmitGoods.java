/*
 * Holds one cart operation and the rows it covers; data starts as an empty list rather than null,
 * so callers can add to it at once.
 */
package com.eldatix.yidianr.cart.contents.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交给服务器的购物车操作：operation 为 update、remove、remove_all、select 或 select_all，data 为所涉及的商品
 */
public class CartSubmitGoods {

    public String operation;
    public List<GoodsItem> data = new ArrayList<>();

    public static class GoodsItem {
        public int id;
        public String type;
        public int num;
        public String features;
    }
}

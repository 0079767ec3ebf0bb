/*
 * Response holding the cart's item count in num.
 */
package com.eldatix.yidianr.common.model;

/**
 * 购物车中的商品件数
 */
public class CartNum extends BaseModel {

    public int num;
}

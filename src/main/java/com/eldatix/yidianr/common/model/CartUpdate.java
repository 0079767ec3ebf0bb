/*
 * Totals after a cart change, with the same three fields as Cart.
 */
package com.eldatix.yidianr.common.model;

/**
 * 购物车变更后所选商品的合计
 */
public class CartUpdate extends BaseModel {

    public double sum;
    public double reduce;
    public double final_sum;
}

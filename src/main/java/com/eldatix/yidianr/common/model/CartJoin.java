package com.eldatix.yidianr.common.model;

/**
 * 加入购物车的结果：只有 error
 */
public class CartJoin extends BaseModel {
}

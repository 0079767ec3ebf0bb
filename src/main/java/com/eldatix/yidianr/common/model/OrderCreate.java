/*
 * Carries the id of the order a create call has just made.
 */
package com.eldatix.yidianr.common.model;

/**
 * 创建订单的结果：新订单的 id
 */
public class OrderCreate extends BaseModel {

    public int order_id;
}

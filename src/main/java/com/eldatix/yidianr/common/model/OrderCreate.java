package com.eldatix.yidianr.common.model;

/**
 * 创建订单的结果
 */
public class OrderCreate extends BaseModel {
}

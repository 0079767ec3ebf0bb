/*
 * Response carrying the Alipay order string; error comes from BaseModel.
 */
package com.eldatix.yidianr.common.model;

/**
 * 支付宝支付参数：data 为交给支付宝的订单串
 */
public class AliPay extends BaseModel {

    public String data;
}

/*
 * Holds the merchant id, prepay id, nonce, timestamp and signature needed to start a WeChat
 * payment, nested under data.
 */
package com.eldatix.yidianr.common.model;

/**
 * 微信支付参数：data 中为调起微信支付所需的字段（WechatHelper.payWithModel 读取）
 */
public class WechatPay extends BaseModel {

    public Data data;

    public static class Data {
        public String mch_id;
        public String prepay_id;
        public String nonce_str;
        public String timestamp;
        public String sign;
    }
}

/*
 * Defines the string keys used to store a coupon id and an order's coupon mask.
 */
package com.eldatix.yidianr.order.preferences;

public interface OrderPreferences {

    String COUPON_ID = "COUPON_ID";
    String ORDER_COUPON_MASK = "ORDER_COUPON_MASK";

}

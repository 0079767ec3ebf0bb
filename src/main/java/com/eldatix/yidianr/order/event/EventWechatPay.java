/*
 * Callback carrying the error text, the WechatPay model and the order id of a payment request.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.WechatPay;

public interface EventWechatPay extends Event {

    @EventBind
    void wechatPay(String error, WechatPay wechatPay, int orderId);
}

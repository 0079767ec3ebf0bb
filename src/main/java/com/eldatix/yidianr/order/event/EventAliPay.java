/*
 * Callback carrying the error text, the AliPay model and the order id of a payment request.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.AliPay;

public interface EventAliPay extends Event {
    @EventBind
    void aliPay(String error, AliPay aliPay, int orderId);
}

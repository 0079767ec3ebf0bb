/*
 * Callback delivering the result of creating an order: the error text and the OrderCreate model.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.OrderCreate;

public interface EventOrderCreate extends Event {
    @EventBind
    void orderCreate(String error, OrderCreate orderCreate);
}

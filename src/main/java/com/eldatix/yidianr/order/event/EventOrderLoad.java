/*
 * Callback delivering a single loaded Order together with the error text of its request.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Order;

public interface EventOrderLoad extends Event {
    @EventBind
    void onOrderLoad(String error, Order order);
}

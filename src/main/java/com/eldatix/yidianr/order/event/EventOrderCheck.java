package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.OrderCheck;

/**
 * option1 to option3 are the caller's values echoed back; they come from the caller, not the
 * server.
 */
public interface EventOrderCheck extends Event {
    @EventBind
    void orderCheck(String error, OrderCheck orderCheck, int orderId, int option1, int option2, int option3);
}

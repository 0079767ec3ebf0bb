package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.OrderCheck;

/**
 * payType, orderType and goodsCount are the caller's values echoed back; they come from the
 * caller, not the server.
 */
public interface EventOrderCheck extends Event {
    @EventBind
    void orderCheck(String error, OrderCheck orderCheck, int orderId, int payType, int orderType, int goodsCount);
}

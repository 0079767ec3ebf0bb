package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.OrderEdit;

/**
 * On failure the ids are 0 and all the address strings are null; on success they echo the
 * submitted values.
 */
public interface EventOrderEditLoad extends Event {
    @EventBind
    void orderEditLoad(String error,
                       OrderEdit orderAddress,
                       int addressId,
                       int orderId,
                       String address,
                       String city,
                       String state,
                       String zip,
                       String phone);
}

package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.OrderEdit;

/**
 * On failure id and num are 0 and all the strings are null; on success they echo the
 * submitted values.
 */
public interface EventOrderEditLoad extends Event {
    @EventBind
    void orderEditLoad(String error,
                       OrderEdit orderEdit,
                       int id,
                       int num,
                       String type,
                       String features,
                       String operation,
                       String data,
                       String ticketId);
}

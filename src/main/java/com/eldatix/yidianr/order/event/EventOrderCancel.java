/*
 * Callback for order cancellation, giving the error text and the caller's position.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventOrderCancel extends Event {
    @EventBind
    void orderCancel(String error, int position);
}

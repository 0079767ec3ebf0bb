/*
 * Callback for order completion with the error text and the caller's position.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventOrderComplete extends Event {
    @EventBind
    void orderComplete(String error, int position);
}

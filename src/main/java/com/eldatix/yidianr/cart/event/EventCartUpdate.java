package com.eldatix.yidianr.cart.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CartUpdate;

/**
 * error is "" on success; cartUpdate is null on failure.
 */
public interface EventCartUpdate extends Event {
    /**
     * cartUpdate is non-null whenever the request succeeded, even if error is set.
     */
    @EventBind
    void onCartUpdate(String error, CartUpdate cartUpdate);
}

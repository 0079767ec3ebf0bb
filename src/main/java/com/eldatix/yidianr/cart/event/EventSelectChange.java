package com.eldatix.yidianr.cart.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

/**
 * Raised when every selectable cart row is checked (true) or not (false).
 */
public interface EventSelectChange extends Event {
    /**
     * Sent by CartPresenter.changeSelection after its stored flag is updated.
     */
    @EventBind
    void onSelectChange(boolean selected);
}

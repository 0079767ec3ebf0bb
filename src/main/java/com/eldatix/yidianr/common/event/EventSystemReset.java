package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

/**
 * Raised when the app user changes.
 */
public interface EventSystemReset extends Event {
    @EventBind
    void onAppUserChanged();
}

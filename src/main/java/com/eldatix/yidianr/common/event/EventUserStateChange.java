package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

/**
 * Carries the new login state as a string.
 */
public interface EventUserStateChange extends Event {
    @EventBind
    void onUserLoginStateChange(String state);
}

/*
 * Declares one event-bound callback, onBestieMove, taking no arguments.
 */
package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventBestieMove extends Event {
    @EventBind
    void onBestieMove();
}

/*
 * Declares one event-bound callback, onBestieShow, taking no arguments.
 */
package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventBestieShow extends Event {
    @EventBind
    void onBestieShow();
}

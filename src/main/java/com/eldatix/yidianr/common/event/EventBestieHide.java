/*
 * Declares one event-bound callback, onBestieHide, taking no arguments.
 */
package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventBestieHide extends Event {
    @EventBind
    void onBestieHide();
}

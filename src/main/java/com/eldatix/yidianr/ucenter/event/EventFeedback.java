/*
 * Listener contract for the feedback result, carrying only an error string.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventFeedback extends Event {
    @EventBind()
    public void onFeedback(String error);
}

/*
 * Listener contract for the reminder delete result, carrying only an error string.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventRemindDel extends Event {
    @EventBind()
    public void onRemindDel(String error);
}

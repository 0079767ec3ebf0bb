/*
 * Listener contract for the ImInfo result. The method lacks the on prefix, and imInfo is null on
 * failure.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.ImInfo;

public interface EventImInfoLoad extends Event {
    @EventBind()
    public void imInfoLoad(String error, ImInfo imInfo);
}

/*
 * Listener contract for logout, carrying only an error string. The session ends only on success.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventUserLogout extends Event {
    @EventBind()
    public void onUserLogout(String error);
}

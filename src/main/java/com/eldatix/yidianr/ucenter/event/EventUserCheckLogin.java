/*
 * Listener contract for a login check: an error string and whether the user is logged in.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventUserCheckLogin extends Event {
    @EventBind()
    public void onUserCheckLogin(String error, boolean loggedIn);
}

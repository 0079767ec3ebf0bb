/*
 * Event contract signalling that a user changed; the callback carries no user data.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventUserChanged extends Event {


    @EventBind
    void onUserChanged();

}

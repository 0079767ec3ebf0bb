/*
 * Declares the setSex result callback, whose single string is empty on success.
 */
package com.eldatix.yidianr.passport.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventSetSex extends Event {
    @EventBind
    void setSex(String error);
}

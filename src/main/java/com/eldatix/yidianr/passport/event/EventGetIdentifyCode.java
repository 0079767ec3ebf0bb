/*
 * Declares the callback for the result of requesting an identify code: an error string, empty on
 * success, plus the caller's flag.
 */
package com.eldatix.yidianr.passport.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventGetIdentifyCode extends Event {
    @EventBind
    void identifyCodeGet(String result,int flag);
}

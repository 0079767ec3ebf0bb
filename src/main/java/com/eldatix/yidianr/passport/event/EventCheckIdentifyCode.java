/*
 * Declares the callback for the result of checking an identify code: an error string, empty on
 * success, plus the caller's flag.
 */
package com.eldatix.yidianr.passport.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventCheckIdentifyCode extends Event {
    @EventBind
    void identifyCodeCheck(String result,int flag);
}

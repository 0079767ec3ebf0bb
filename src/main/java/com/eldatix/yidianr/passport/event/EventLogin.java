/*
 * Declares the login result callback: an error string, empty on success, plus the requestCode
 * given to login.
 */
package com.eldatix.yidianr.passport.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventLogin extends Event {
    @EventBind
    void onLogin(String error,int requestCode);
}

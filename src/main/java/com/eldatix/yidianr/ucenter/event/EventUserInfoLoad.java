/*
 * Listener contract for the UserInfo load result; userInfo is null when the request fails.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.UserInfo;

public interface EventUserInfoLoad extends Event {
    @EventBind()
    public void onUserInfoLoad(String error,UserInfo userInfo);
}

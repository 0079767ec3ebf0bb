/*
 * Listener contract for a profile update. userInfo holds the server's updated data, or null when
 * the request fails.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.UserInfo;

public interface EventUserInfoUpdate extends Event {
    @EventBind()
    public void onUserInfoUpdate(String error, UserInfo userInfo);
}

/*
 * Event contract for user info updates, passing listeners the user's id alongside the User model.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.ucenter.contents.model.User;

public interface EventUserInfo extends Event {

    @EventBind
    void onUserInfoUpdate(String userId, User user);
}

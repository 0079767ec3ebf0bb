/*
 * Implements the same five event interfaces as the notify-all variant but forwards each callback
 * to the inherited notifyTail. Each call passes the declaring interface, the method name as a
 * string and any argument. Interface and name must stay paired with the declarations.
 */
package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;

public class EventBindingNotifyTail extends EventCenterInvoker implements
        EventBestieHide, EventBestieMove, EventBestieShow,
        EventSystemReset, EventUserStateChange {

    @EventBind
    @Override
    public void onAppUserChanged() {
        // onAppUserChanged belongs to EventSystemReset, which is why that class is named.
        notifyTail(EventSystemReset.class, "onAppUserChanged");
    }

    @EventBind
    @Override
    public void onBestieHide() {
        notifyTail(EventBestieHide.class, "onBestieHide");
    }

    @EventBind
    @Override
    public void onBestieMove() {
        notifyTail(EventBestieMove.class, "onBestieMove");
    }

    @EventBind
    @Override
    public void onBestieShow() {
        notifyTail(EventBestieShow.class, "onBestieShow");
    }

    @EventBind
    @Override
    public void onUserLoginStateChange(String state) {
        // Passes the login state string through as the single argument.
        notifyTail(EventUserStateChange.class, "onUserLoginStateChange", state);
    }
}

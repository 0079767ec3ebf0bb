/*
 * Implements all five event interfaces by forwarding each callback to the inherited notifyAll.
 * Each call passes the declaring interface, the method name as a string and any argument. The
 * strings must match the interface method names, so renaming one needs both changed.
 */
package com.eldatix.yidianr.common.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;

public class EventBindingNotifyAll extends EventCenterInvoker
        implements EventBestieHide, EventBestieMove, EventBestieShow,
        EventSystemReset, EventUserStateChange {

    @EventBind
    @Override
    public void onAppUserChanged() {
        // onAppUserChanged is declared by EventSystemReset, so that interface is passed here.
        notifyAll(EventSystemReset.class, "onAppUserChanged");
    }

    @EventBind
    @Override
    public void onBestieHide() {
        notifyAll(EventBestieHide.class, "onBestieHide");
    }

    @EventBind
    @Override
    public void onBestieMove() {
        notifyAll(EventBestieMove.class, "onBestieMove");
    }

    @EventBind
    @Override
    public void onBestieShow() {
        notifyAll(EventBestieShow.class, "onBestieShow");
    }

    @EventBind
    @Override
    public void onUserLoginStateChange(String state) {
        // The only callback with an argument; the state string is passed on after the method name.
        notifyAll(EventUserStateChange.class, "onUserLoginStateChange", state);
    }
}

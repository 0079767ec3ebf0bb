/*
 * Listener contract for the Ucenter load result; ucenter is null when the request fails.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Ucenter;

public interface EventUcenterLoad extends Event {
    @EventBind()
    public void onUcenterLoad(String error, Ucenter ucenter);
}

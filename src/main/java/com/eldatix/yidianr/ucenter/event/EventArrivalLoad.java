/*
 * Listener contract for the arrival result: an error string, the Arrival model, and its items
 * already grouped into GoodsPair rows.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Arrival;

import java.util.List;

public interface EventArrivalLoad extends Event {
    @EventBind()
    public void onArrivalLoad(String error,Arrival arrival, List<GoodsPair> goodsPair);
}

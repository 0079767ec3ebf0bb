/*
 * Declares the single callback that delivers an error string together with the loaded home info.
 */
package com.eldatix.yidianr.home.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.HomeInfo;

public interface EventHomeInfoLoad extends Event {

    @EventBind
    void onHomeInfoLoad(String err, HomeInfo info);

}

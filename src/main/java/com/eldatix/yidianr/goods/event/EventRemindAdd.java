package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.RemindAdd;

public interface EventRemindAdd extends Event {

    /**
     * Raised when a remind is added; key identifies the request.
     */
    @EventBind
    void onRemindAdd(String key, RemindAdd remindAdd);

}

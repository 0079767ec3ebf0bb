package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.RemindAdd;

public interface EventRemindAdd extends Event {

    /**
     * Raised when a remind is added; error is empty on success.
     */
    @EventBind
    void onRemindAdd(String error, RemindAdd remindAdd);

}

/*
 * Listener contract for the Job load result; job is null when the request fails.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Job;

public interface EventJobLoad extends Event {
    @EventBind()
    public void onJobLoad(String error, Job job);
}

/*
 * Callback carrying the error text and the ShareReport model returned for a share report.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.ShareReport;

public interface EventShareReport extends Event {
    @EventBind
    void shareReport(String error, ShareReport shareReport);
}

/*
 * Callback fired with the id and display name of a newly chosen sort option.
 */
package com.eldatix.yidianr.category.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

public interface EventMenuSortChange extends Event {
    /**
     * 菜单排序的名称变化后通知
     */
    @EventBind
    void onMenuSortChange(String sortId, String sortName);
}

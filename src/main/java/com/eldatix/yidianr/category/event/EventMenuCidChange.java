package com.eldatix.yidianr.category.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;

/**
 * Fired when the selected category group changes; carries its id and display name.
 */
public interface EventMenuCidChange extends Event {
    /**
     * 菜单分组的名称变化后通知
     *
     * @param cid   分组的ID
     * @param cname 分组的名称
     */
    @EventBind
    void onMenuCnameChange(String cid, String cname);
}

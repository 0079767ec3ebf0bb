/*
 * Callback for when the category group menu has been read, carrying an error code and the loaded
 * menu.
 */
package com.eldatix.yidianr.category.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CategoryMenu;

public interface EventMenuCidLoad extends Event {
    /**
     * 菜单分组数据读取后通知
     *
     * @param code 错误代码
     * @param menu 加载的分组数据
     */
    @EventBind
    void onMenuCidLoad(String code, CategoryMenu menu);
}

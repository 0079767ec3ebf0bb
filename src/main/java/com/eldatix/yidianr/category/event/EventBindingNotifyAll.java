/*
 * Implements all four category event interfaces by forwarding every call to the inherited
 * notifyAll. Each call passes the event interface, the method name as a string and the unchanged
 * arguments, and the inherited invoker handles what happens next. A publisher calls one typed
 * interface method instead of building that call itself.
 */
package com.eldatix.yidianr.category.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.CategoryMenu;

import java.util.List;

public class EventBindingNotifyAll extends EventCenterInvoker implements EventCategoryGoodsLoad, EventMenuCidChange, EventMenuCidLoad, EventMenuSortChange {
    /**
     * 商品数据读取后通知
     *
     * @param code       错误代码
     * @param list       加载的商品列表数据
     * @param hasMore    是否还有下一页
     */
    @Override
    @EventBind
    public void onCategoryGoodsLoad(String code, List<GoodsPair> list, boolean hasMore, boolean reload, int page) {
        // Keep the string equal to the interface method's name, with arguments in the declared
        // order (code, list, hasMore, reload, page).
        notifyAll(EventCategoryGoodsLoad.class, "onCategoryGoodsLoad", code, list, hasMore, reload, page);
    }

    /**
     * 菜单分组数据读取后通知
     *
     * @param code 错误代码
     * @param menu 加载的分组数据
     */
    @Override
    @EventBind
    public void onMenuCidLoad(String code, CategoryMenu menu) {
        notifyAll(EventMenuCidLoad.class, "onMenuCidLoad", code, menu);
    }

    /**
     * 菜单分组的名称变化后通知
     *
     * @param cid   分组的ID
     * @param cname 分组的名称
     */
    @Override
    @EventBind
    public void onMenuCnameChange(String cid, String cname) {
        notifyAll(EventMenuCidChange.class, "onMenuCnameChange", cid, cname);
    }

    /**
     * 菜单排序数据变化后通知
     */
    @Override
    @EventBind
    public void onMenuSortChange(String sortId, String sortName) {
        notifyAll(EventMenuSortChange.class, "onMenuSortChange", sortId, sortName);
    }
}

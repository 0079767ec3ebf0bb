/*
 * Same forwarding layer as the notifyAll-based binding, implementing the four category event
 * interfaces. Here each call goes through the inherited notifyTail, with the event interface, the
 * method name string and the unchanged arguments. Which binding a publisher holds decides which
 * inherited dispatch method runs. Adding an interface method forces a matching forwarder in both
 * classes.
 */
package com.eldatix.yidianr.category.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.CategoryMenu;

import java.util.List;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventCategoryGoodsLoad, EventMenuCidChange, EventMenuCidLoad, EventMenuSortChange {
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
        // The method name string and the argument list mirror the interface declaration; keep them
        // aligned when it changes.
        notifyTail(EventCategoryGoodsLoad.class, "onCategoryGoodsLoad", code, list, hasMore, reload, page);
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
        notifyTail(EventMenuCidLoad.class, "onMenuCidLoad", code, menu);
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
        notifyTail(EventMenuCidChange.class, "onMenuCnameChange", cid, cname);
    }

    /**
     * 菜单排序分组的名称变化后通知
     */
    @Override
    @EventBind
    public void onMenuSortChange(String sortId, String sortName) {
        notifyTail(EventMenuSortChange.class, "onMenuSortChange", sortId, sortName);
    }
}

package com.eldatix.yidianr.category.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;

import java.util.List;

/**
 * Listeners receive goods list results; an empty code means success in the handler.
 */
public interface EventCategoryGoodsLoad extends Event {
    /**
     * 商品数据读取后通知
     *
     * @param code       错误代码
     * @param list       加载的商品列表数据
     * @param hasMore    是否还有下一页
     */
    @EventBind
    void onCategoryGoodsLoad(String code, List<GoodsPair> list, boolean hasMore, boolean reload, int page);
}

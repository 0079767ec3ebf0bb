package com.eldatix.yidianr.home.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;

import java.util.List;

public interface EventHomeGoodsLoad extends Event {

    /**
     * On failure goods is null and hasMore is false. Append says whether the goods extend the
     * shown list; tab is the requested tab.
     */
    @EventBind
    void onHomeGoodsLoad(String err, List<GoodsPair> goods, final boolean hasMore, final boolean append, final int page, final String tab);

}

package com.eldatix.yidianr.home.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;

import java.util.List;

public interface EventHomeGoodsLoad extends Event {

    /**
     * On failure goods is null and hasMore is false. Reload says whether the goods replace the
     * shown list; tab is the requested tab.
     */
    @EventBind
    void onHomeGoodsLoad(String err, List<GoodsPair> goods, final boolean hasMore, final boolean reload, final int page, final String tab);

}

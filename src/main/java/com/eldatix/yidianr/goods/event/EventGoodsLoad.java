package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Goods;

public interface EventGoodsLoad extends Event {

    /**
     * Raised when goods finish loading; key identifies the request.
     */
    @EventBind
    void onGoodsLoad(String key, Goods goods);

}

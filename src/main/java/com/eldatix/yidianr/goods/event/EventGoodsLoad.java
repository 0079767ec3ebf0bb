package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Goods;

public interface EventGoodsLoad extends Event {

    /**
     * Raised when goods finish loading; error is empty on success.
     */
    @EventBind
    void onGoodsLoad(String error, Goods goods);

}

package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Goods;

public interface EventGoodsUpdate extends Event {

    /**
     * Raised when goods data is updated; key identifies the request.
     */
    @EventBind
    void onGoodsUpdate(String key, Goods goods);

}

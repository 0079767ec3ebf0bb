package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.Goods;

public interface EventGoodsUpdate extends Event {

    /**
     * Raised when goods data is updated; error is empty on success.
     */
    @EventBind
    void onGoodsUpdate(String error, Goods goods);

}

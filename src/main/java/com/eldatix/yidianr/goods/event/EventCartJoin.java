package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CartJoin;

public interface EventCartJoin extends Event {

    /**
     * Raised when goods join the cart; error is empty on success.
     */
    @EventBind
    void onCartJoin(String error, CartJoin cartJoin);

}

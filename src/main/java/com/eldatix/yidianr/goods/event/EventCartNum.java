package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CartNum;

public interface EventCartNum extends Event {

    /**
     * Raised when the cart count changes; key identifies the request.
     */
    @EventBind
    void onCartNum(String key, CartNum cartNum);

}

package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CartNum;

public interface EventCartNum extends Event {

    /**
     * Raised when the cart count changes; error is empty on success.
     */
    @EventBind
    void onCartNum(String error, CartNum cartNum);

}

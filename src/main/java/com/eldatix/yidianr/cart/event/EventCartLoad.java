package com.eldatix.yidianr.cart.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.cart.contents.model.CartGoods;
import com.eldatix.yidianr.common.model.Cart;

import java.util.List;

/**
 * error is "" on success; cart is null on failure.
 */
public interface EventCartLoad extends Event {
    /**
     * cartGoods is null whenever cart is null.
     */
    @EventBind
    void onCartLoad(String error, Cart cart, List<CartGoods> cartGoods);
}

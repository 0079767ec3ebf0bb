/*
 * Implements the same three cart events as EventBindingNotifyAll, but forwards each call to
 * notifyTail, with the interface class, the method name and the arguments in order.
 */
package com.eldatix.yidianr.cart.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.cart.contents.model.CartGoods;
import com.eldatix.yidianr.common.model.Cart;
import com.eldatix.yidianr.common.model.CartUpdate;

import java.util.List;

/**
 * A binding EventCenterInvoker that notifies only the last registered handler of each event.
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements EventCartLoad, EventCartUpdate, EventSelectChange {

    @Override
    @EventBind
    public void onCartLoad(String error, Cart cart, List<CartGoods> cartGoods) {
        // The compiler does not check this method name or the argument order against
        // EventCartLoad, so both must be kept in step with the interface by hand.
        notifyTail(EventCartLoad.class, "onCartLoad", error, cart, cartGoods);
    }

    @Override
    @EventBind
    public void onCartUpdate(String error, CartUpdate cartUpdate) {
        notifyTail(EventCartUpdate.class, "onCartUpdate", error, cartUpdate);
    }

    @Override
    @EventBind
    public void onSelectChange(boolean selected) {
        notifyTail(EventSelectChange.class, "onSelectChange", selected);
    }
}

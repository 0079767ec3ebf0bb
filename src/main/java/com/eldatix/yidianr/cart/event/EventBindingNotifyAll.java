package com.eldatix.yidianr.cart.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.cart.contents.model.CartGoods;
import com.eldatix.yidianr.common.model.Cart;
import com.eldatix.yidianr.common.model.CartUpdate;

import java.util.List;

/**
 * A binding EventCenterInvoker that notifies every registered handler of each event.
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventCartLoad, EventCartUpdate, EventSelectChange {

    @Override
    @EventBind
    public void onCartLoad(String arg1, Cart arg2, List<CartGoods> arg3) {
        notifyAll(EventCartLoad.class, "onCartLoad", arg1, arg2, arg3);
    }

    @Override
    @EventBind
    public void onCartUpdate(String arg1, CartUpdate arg2) {
        notifyAll(EventCartUpdate.class, "onCartUpdate", arg1, arg2);
    }

    @Override
    @EventBind
    public void onSelectChange(boolean arg1) {
        notifyAll(EventSelectChange.class, "onSelectChange", arg1);
    }
}

/*
 * Forwards each of the five goods events it implements to the inherited notifyAll, which receives
 * the event interface class, the method name as a string and the unchanged arguments. The string
 * literal is the only link to the interface method name, so the compiler does not catch a rename
 * there.
 */
package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CartJoin;
import com.eldatix.yidianr.common.model.CartNum;
import com.eldatix.yidianr.common.model.Goods;
import com.eldatix.yidianr.common.model.RemindAdd;

/**
 * A binding EventCenterInvoker that notify every event handler.
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventCartJoin ,EventCartNum ,EventGoodsLoad ,EventGoodsUpdate ,EventRemindAdd {

    /**
     * Takes no arguments of its own and relies entirely on the EventCenterInvoker setup done by
     * super().
     */
    public EventBindingNotifyAll(){
        super();
    }

    @Override
    @EventBind
    public void onCartJoin(String error, CartJoin cartJoin) {
        // The error string and model are passed through as received, without checking for success
        // or null.
        notifyAll(EventCartJoin.class, "onCartJoin", error, cartJoin);
    }

    @Override
    @EventBind
    public void onCartNum(String error, CartNum cartNum) {
        // Each forwarding call pairs an interface class with the string of one of its own methods;
        // a mismatched pair would compile without complaint.
        notifyAll(EventCartNum.class, "onCartNum", error, cartNum);
    }

    @Override
    @EventBind
    public void onGoodsLoad(String error, Goods goods) {
        notifyAll(EventGoodsLoad.class, "onGoodsLoad", error, goods);
    }

    @Override
    @EventBind
    public void onGoodsUpdate(String error, Goods goods) {
        notifyAll(EventGoodsUpdate.class, "onGoodsUpdate", error, goods);
    }

    @Override
    @EventBind
    public void onRemindAdd(String error, RemindAdd remindAdd) {
        notifyAll(EventRemindAdd.class, "onRemindAdd", error, remindAdd);
    }
}

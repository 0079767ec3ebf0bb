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
     * Forwards each bound event to all handlers registered for that event interface.
     */
    public EventBindingNotifyAll(){
        super();
    }

    @Override
    @EventBind
    public void onCartJoin(String arg1, CartJoin arg2) {
        // Each bound call is forwarded to every registered handler of EventCartJoin, with the same
        // two arguments.
        notifyAll(EventCartJoin.class, "onCartJoin", arg1, arg2);
    }

    @Override
    @EventBind
    public void onCartNum(String arg1, CartNum arg2) {
        // The method name string must match the interface method exactly, or the dispatch finds no
        // target.
        notifyAll(EventCartNum.class, "onCartNum", arg1, arg2);
    }

    @Override
    @EventBind
    public void onGoodsLoad(String arg1, Goods arg2) {
        notifyAll(EventGoodsLoad.class, "onGoodsLoad", arg1, arg2);
    }

    @Override
    @EventBind
    public void onGoodsUpdate(String arg1, Goods arg2) {
        notifyAll(EventGoodsUpdate.class, "onGoodsUpdate", arg1, arg2);
    }

    @Override
    @EventBind
    public void onRemindAdd(String arg1, RemindAdd arg2) {
        notifyAll(EventRemindAdd.class, "onRemindAdd", arg1, arg2);
    }
}

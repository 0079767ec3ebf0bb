package com.eldatix.yidianr.goods.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.CartJoin;
import com.eldatix.yidianr.common.model.CartNum;
import com.eldatix.yidianr.common.model.Goods;
import com.eldatix.yidianr.common.model.RemindAdd;

/**
 * A binding EventCenterInvoker that notify only the LAST register event target.
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements EventCartJoin ,EventCartNum ,EventGoodsLoad ,EventGoodsUpdate ,EventRemindAdd {

    /**
     * Forwards each bound event only to the most recently registered handler.
     */
    public EventBindingNotifyTail(){
        super();
    }

    @Override
    @EventBind
    public void onCartJoin(String arg1, CartJoin arg2) {
        // Only the last registered handler of EventCartJoin gets this call, so a newer
        // registration hides earlier ones.
        notifyTail(EventCartJoin.class, "onCartJoin", arg1, arg2);
    }

    @Override
    @EventBind
    public void onCartNum(String arg1, CartNum arg2) {
        // The method name string must match the interface method exactly, or the dispatch finds no
        // target.
        notifyTail(EventCartNum.class, "onCartNum", arg1, arg2);
    }

    @Override
    @EventBind
    public void onGoodsLoad(String arg1, Goods arg2) {
        notifyTail(EventGoodsLoad.class, "onGoodsLoad", arg1, arg2);
    }

    @Override
    @EventBind
    public void onGoodsUpdate(String arg1, Goods arg2) {
        notifyTail(EventGoodsUpdate.class, "onGoodsUpdate", arg1, arg2);
    }

    @Override
    @EventBind
    public void onRemindAdd(String arg1, RemindAdd arg2) {
        notifyTail(EventRemindAdd.class, "onRemindAdd", arg1, arg2);
    }
}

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
     * Does no setup beyond the EventCenterInvoker constructor.
     */
    public EventBindingNotifyTail(){
        super();
    }

    @Override
    @EventBind
    public void onCartJoin(String error, CartJoin cartJoin) {
        // The error string and cart model are handed on unchanged, with no success check at this
        // layer.
        notifyTail(EventCartJoin.class, "onCartJoin", error, cartJoin);
    }

    @Override
    @EventBind
    public void onCartNum(String error, CartNum cartNum) {
        notifyTail(EventCartNum.class, "onCartNum", error, cartNum);
    }

    @Override
    @EventBind
    public void onGoodsLoad(String error, Goods goods) {
        notifyTail(EventGoodsLoad.class, "onGoodsLoad", error, goods);
    }

    @Override
    @EventBind
    public void onGoodsUpdate(String error, Goods goods) {
        // The update event and the load event both carry a Goods, but each keeps its own interface
        // class and method string.
        notifyTail(EventGoodsUpdate.class, "onGoodsUpdate", error, goods);
    }

    @Override
    @EventBind
    public void onRemindAdd(String error, RemindAdd remindAdd) {
        notifyTail(EventRemindAdd.class, "onRemindAdd", error, remindAdd);
    }
}

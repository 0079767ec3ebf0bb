/*
 * Implements the four home load callbacks by handing each call to the inherited notifyTail,
 * together with its event interface class, its method name as a string and its arguments in
 * declaration order. It has the same shape as the notifyAll binding and differs only in the method
 * it calls. Because each target is named by a string, the compiler does not check that the string
 * still matches a method in the interface.
 */
package com.eldatix.yidianr.home.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.HomeInfo;
import com.eldatix.yidianr.common.model.Latest;
import com.eldatix.yidianr.common.model.Zone;

import java.util.List;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventHomeInfoLoad, EventHomeGoodsLoad, EventZoneLoad, EventLatestLoad {

    @EventBind
    @Override
    public void onHomeInfoLoad(String err, HomeInfo info) {
        notifyTail(EventHomeInfoLoad.class, "onHomeInfoLoad", err, info);
    }

    @EventBind
    @Override
    public void onHomeGoodsLoad(String err, List<GoodsPair> goods, final boolean hasMore, final boolean reload, final int page, final String tab) {
        notifyTail(EventHomeGoodsLoad.class, "onHomeGoodsLoad", err, goods, hasMore, reload, page, tab);
    }

    @EventBind
    @Override
    public void onZoneLoad(String err, Zone info, List<GoodsPair> goods, final boolean hasMore, final boolean reload, final int page) {
        notifyTail(EventZoneLoad.class, "onZoneLoad", err, info, goods, hasMore, reload, page);
    }

    @EventBind
    @Override
    public void onLatestLoad(String err, Latest info, List<GoodsPair> goods, final boolean hasMore, final boolean reload, final int page) {
        notifyTail(EventLatestLoad.class, "onLatestLoad", err, info, goods, hasMore, reload, page);
    }

}

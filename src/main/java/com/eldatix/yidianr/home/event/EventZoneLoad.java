/*
 * Declares the zone page callback: error text, the raw Zone response, its goods in pairs, whether
 * more pages exist, the reload flag and the page.
 */
package com.eldatix.yidianr.home.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Zone;

import java.util.List;

public interface EventZoneLoad extends Event {

    @EventBind
    void onZoneLoad(String err, Zone info, List<GoodsPair> goods, final boolean hasMore, final boolean reload, final int page);

}

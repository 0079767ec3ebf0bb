/*
 * Fetches one page of goods for a given zone id asynchronously through the shared instance and
 * reports the outcome as an EventZoneLoad via the inherited sendEvent. The raw Zone response is
 * sent along with its list converted to Goods and grouped two at a time into GoodsPair objects;
 * the caller gets nothing back directly.
 */
package com.eldatix.yidianr.home.data;

import android.util.Pair;

import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Zone;
import com.eldatix.yidianr.common.model.request.ZoneRequest;
import com.eldatix.yidianr.home.event.EventZoneLoad;

import java.util.ArrayList;
import java.util.List;

public class ZoneLoader extends ManagerAccess {

    private static volatile ZoneLoader instance = null;

    public static ZoneLoader getInstance() {
        if (instance == null) {
            synchronized (ZoneLoader.class) {
                if (instance == null)
                    instance = new ZoneLoader();
            }
        }
        return instance;
    }

    /**
     * Copies the listed fields into a new Goods; tag is always set to the empty string.
     */
    private Goods toGoods(Zone.GoodsItem original) {
        Goods goods = new Goods();
        goods.goods_id = original.goods_id;
        goods.img = original.img;
        goods.tag = "";
        goods.name = original.name;
        goods.sell_price = original.sell_price;
        goods.market_price = original.market_price;
        goods.arrival_notice = original.arrival_notice;
        return goods;
    }

    /**
     * Index i fills the left side and i+1 the right; 3 items give 2 pairs, the second with a null
     * right.
     */
    private List<GoodsPair> toGoodsPairs(List<Zone.GoodsItem> list) {
        List<GoodsPair> result = new ArrayList<>();
        for(int i=0;i<list.size();i+=2){
            GoodsPair item = new GoodsPair();
            Goods left = toGoods(list.get(i)), right = null;

            if(i+1<list.size())
                right = toGoods(list.get(i+1));

            item.pair = new Pair(left,right);

            result.add(item);
        }
        return result;
    }

    public void loadZone(final int zoneId, final int page, final int pageSize, final boolean reload) {
        new ZoneRequest(zoneId, page, pageSize).sendAsync(new ResponseListener<Zone>() {
            @Override
            public void onResponse(HttpResult<Zone> result) {
                if(result.isSuccess()){
                    Zone zone = result.value;
                    // Compared as a fraction so a partial last page counts: count 41 with pageSize
                    // 20 gives 2.05, so page 2 reports more and page 3 does not.
                    boolean hasMore = (float)zone.count/pageSize > page;
                    List<GoodsPair> data = toGoodsPairs(zone.list);
                    sendEvent(EventZoneLoad.class).onZoneLoad(result.value.error, zone, data, hasMore, reload, page);
                }else{
                    // On failure the zone and goods are null and hasMore is false, while the
                    // requested page and the reload flag are passed back.
                    sendEvent(EventZoneLoad.class).onZoneLoad(result.error.toString(), null, null, false, reload, page);
                }
            }
        });
    }

}

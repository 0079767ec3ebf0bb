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

/**
 * Loads the paged goods of one zone and reports each result through EventZoneLoad.
 */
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

    private Goods toGoods(Zone.GoodsItem original) {
        Goods _new = new Goods();
        _new.goods_id = original.goods_id;
        _new.img = original.img;
        _new.tag = "";
        _new.name = original.name;
        _new.sell_price = original.sell_price;
        _new.market_price = original.market_price;
        _new.arrival_notice = original.arrival_notice;
        return _new;
    }

    /**
     * Pairs items for two-column rows; with an odd count the last pair's second entry is null.
     */
    private List<GoodsPair> toGoodsPairs(List<Zone.GoodsItem> list) {
        List<GoodsPair> result = new ArrayList<>();
        for(int i=0;i<list.size();i+=2){
            GoodsPair item = new GoodsPair();
            Goods a = toGoods(list.get(i)), b = null;

            if(i+1<list.size())
                b = toGoods(list.get(i+1));

            item.pair = new Pair(a,b);

            result.add(item);
        }
        return result;
    }

    public void loadZone(final int zoneId, final int page, final int pageSize, final boolean reload) {
        new ZoneRequest(zoneId, page, pageSize).sendAsync(new ResponseListener<Zone>() {
            @Override
            public void onResponse(HttpResult<Zone> result) {
                if(result.isSuccess()){
                    Zone temp = result.value;
                    // Float division keeps a partial last page. For example, 21 items at page size
                    // 10 gives 2.1, so page 2 has more and page 3 does not.
                    boolean hasMore = (float)temp.count/pageSize > page;
                    List<GoodsPair> data = toGoodsPairs(temp.list);
                    sendEvent(EventZoneLoad.class).onZoneLoad(result.value.error, temp, data, hasMore, reload, page);
                }else{
                    // On failure both the model and the pair list are null, and the requested page
                    // is echoed back.
                    sendEvent(EventZoneLoad.class).onZoneLoad(result.error.toString(), null, null, false, reload, page);
                }
            }
        });
    }

}

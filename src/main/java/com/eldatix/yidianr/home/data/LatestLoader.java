/*
 * Fetches one page of latest goods asynchronously through the shared instance and reports it as an
 * EventLatestLoad via the inherited sendEvent. The event carries both the raw Latest response and
 * its goods converted to Goods and grouped into GoodsPair objects. Nothing is returned to the
 * caller; every result arrives through the event.
 */
package com.eldatix.yidianr.home.data;

import android.util.Pair;

import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Latest;
import com.eldatix.yidianr.common.model.request.LatestRequest;
import com.eldatix.yidianr.home.event.EventLatestLoad;

import java.util.ArrayList;
import java.util.List;

public class LatestLoader extends ManagerAccess {

    private static volatile LatestLoader instance = null;

    public static LatestLoader getInstance() {
        if (instance == null) {
            synchronized (LatestLoader.class) {
                if (instance == null)
                    instance = new LatestLoader();
            }
        }
        return instance;
    }

    private Goods toGoods(Latest.GoodsItem original) {
        Goods goods = new Goods();
        // The item's id field is copied into goods_id; tag is always the empty string.
        goods.goods_id = original.id;
        goods.img = original.img;
        goods.tag = "";
        goods.name = original.name;
        goods.sell_price = original.sell_price;
        goods.market_price = original.market_price;
        goods.arrival_notice = original.arrival_notice;
        return goods;
    }

    /**
     * Consecutive items form one pair, and an odd last item gets a null right side.
     */
    private List<GoodsPair> toGoodsPairs(List<Latest.GoodsItem> list) {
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

    public void loadLatest(final int page, final int pageSize, final boolean reload) {
        new LatestRequest(page, pageSize).sendAsync(new ResponseListener<Latest>() {
            @Override
            public void onResponse(HttpResult<Latest> result) {
                if(result.isSuccess()){
                    Latest latest = result.value;
                    // The float cast keeps the fraction: count 45 with pageSize 20 gives 2.25, so
                    // page 2 still reports more, whereas integer division would give 2 and report
                    // none left with 5 items unloaded. A pageSize of 0 does not throw here but
                    // yields infinity or NaN.
                    boolean hasMore = (float)latest.count/pageSize > page;
                    List<GoodsPair> data = toGoodsPairs(latest.goods);
                    sendEvent(EventLatestLoad.class).onLatestLoad(result.value.error, latest, data, hasMore, reload, page);
                }else{
                    // Failure keeps the requested page and passes null for both the response and
                    // the goods.
                    sendEvent(EventLatestLoad.class).onLatestLoad(result.error.toString(), null, null, false, reload, page);
                }
            }
        });
    }

}

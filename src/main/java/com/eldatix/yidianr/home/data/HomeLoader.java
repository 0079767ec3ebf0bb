/*
 * Fetches home-page data asynchronously and reports each outcome through the EventHomeInfoLoad and
 * EventHomeGoodsLoad events obtained from the inherited sendEvent. Callers use the one shared
 * instance from getInstance and call loadHomeInfo or loadHomeGoods; neither returns a result
 * directly. Goods responses are converted to the shared Goods model and grouped two at a time into
 * GoodsPair objects before they are sent.
 */
package com.eldatix.yidianr.home.data;

import android.util.Pair;

import com.eldatix.kv.SettingsStore;
import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.HomeGoods;
import com.eldatix.yidianr.common.model.HomeInfo;
import com.eldatix.yidianr.common.model.request.HomeGoodsRequest;
import com.eldatix.yidianr.common.model.request.HomeInfoRequest;
import com.eldatix.yidianr.home.event.EventHomeGoodsLoad;
import com.eldatix.yidianr.home.event.EventHomeInfoLoad;

import java.util.ArrayList;
import java.util.List;

public class HomeLoader extends ManagerAccess {

    /**
     * Holds the one shared loader; volatile so that a thread which sees it non-null also sees a
     * fully constructed object under the double-checked lock below.
     */
    private static volatile HomeLoader instance = null;

    public static HomeLoader getInstance() {
        if (instance == null) {
            synchronized (HomeLoader.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null)
                    instance = new HomeLoader();
            }
        }
        return instance;
    }

    /**
     * Copies the listed fields from a home response item into a new Goods; tag is always set to
     * the empty string rather than taken from the item.
     */
    private Goods toGoods(HomeGoods.GoodsItem original) {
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
     * Groups items two at a time in list order, index i on the left and i+1 on the right. An odd
     * count leaves right null in the last pair, e.g. 5 items give 3 pairs with the fifth alone on
     * the left; an empty list gives an empty result and a null list throws.
     */
    private List<GoodsPair> toGoodsPairs(List<HomeGoods.GoodsItem> list) {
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

    /**
     * Sends the request without waiting; the listener later emits onHomeInfoLoad. On success err
     * is the response body's own error field, so a delivered response can still carry error text;
     * on failure it is the transport error's string and info is null.
     */
    public void loadHomeInfo() {
        new HomeInfoRequest().sendAsync(new ResponseListener<HomeInfo>() {
            @Override
            public void onResponse(HttpResult<HomeInfo> result) {
                if(result.isSuccess()){
                    sendEvent(EventHomeInfoLoad.class).onHomeInfoLoad(result.value.error, result.value);
                }else{
                    sendEvent(EventHomeInfoLoad.class).onHomeInfoLoad(result.error.toString(), null);
                }
            }
        });
    }

    public void loadHomeGoods(final int page, final int pageSize, final String tab, final boolean reload) {
        // Saves the tab before the request is sent, so it is stored even when the request then
        // fails.
        SettingsStore.putString("USER_SELECTED_HOME_TAB", tab);
        new HomeGoodsRequest(page, pageSize, tab).sendAsync(new ResponseListener<HomeGoods>() {
            @Override
            public void onResponse(HttpResult<HomeGoods> result) {
                if(result.isSuccess()){
                    HomeGoods homeGoods = result.value;
                    // More pages remain while the server's page count exceeds the requested page,
                    // e.g. total_pages 3 gives true for page 2 and false for page 3.
                    boolean hasMore = homeGoods.data.total_pages > page;
                    List<GoodsPair> data = toGoodsPairs(homeGoods.data.goods_list);
                    sendEvent(EventHomeGoodsLoad.class).onHomeGoodsLoad(homeGoods.error, data, hasMore, reload, page, tab);
                }else{
                    // Failure reports page 1 rather than the requested page, with null goods and
                    // hasMore false; reload and tab pass through unchanged.
                    sendEvent(EventHomeGoodsLoad.class).onHomeGoodsLoad(result.error.toString(), null, false, reload, 1, tab);
                }
            }
        });
    }

}

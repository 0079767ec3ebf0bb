/*
 * Sends goods-related requests asynchronously and reports each response as an event through the
 * sendEvent or sendTailEvent calls inherited from ManagerAccess. Each public method builds one
 * request and sends it. Its listener then passes an error string plus the result value to the
 * matching event interface. Callers get results only through those events, and getInstance
 * supplies the single shared manager.
 */
package com.eldatix.yidianr.goods.request;

import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.model.CartJoin;
import com.eldatix.yidianr.common.model.CartNum;
import com.eldatix.yidianr.common.model.Goods;
import com.eldatix.yidianr.common.model.RemindAdd;
import com.eldatix.yidianr.common.model.request.CartJoinRequest;
import com.eldatix.yidianr.common.model.request.CartNumRequest;
import com.eldatix.yidianr.common.model.request.GoodsRequest;
import com.eldatix.yidianr.common.model.request.RemindAddRequest;
import com.eldatix.yidianr.goods.event.EventCartJoin;
import com.eldatix.yidianr.goods.event.EventCartNum;
import com.eldatix.yidianr.goods.event.EventGoodsLoad;
import com.eldatix.yidianr.goods.event.EventGoodsUpdate;
import com.eldatix.yidianr.goods.event.EventRemindAdd;

/**
 * <pre>
 *     desc   : 商品相关请求管理
 * </pre>
 */

public class GoodsManager extends ManagerAccess {
    /**
     * volatile makes the instance published under the lock visible to threads doing the unlocked
     * check in getInstance.
     */
    private static volatile GoodsManager instance = null;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from creating two managers.
     */
    public static GoodsManager getInstance() {
        if (instance == null) {
            synchronized (GoodsManager.class) {
                if (instance == null) {
                    instance = new GoodsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches goods details and reports them as EventGoodsLoad. On success the error text comes
     * from the response body's error field; on failure it comes from the HTTP error and the value
     * is null.
     */
    public void loadGoods(int goodsId) {
        GoodsRequest request = new GoodsRequest(goodsId);
        request.sendAsync(new ResponseListener<Goods>() {
            @Override
            public void onResponse(HttpResult<Goods> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventGoodsLoad.class).onGoodsLoad(result.value.error, result.value);
                } else {
                    sendTailEvent(EventGoodsLoad.class).onGoodsLoad(result.error.toString(), null);
                }
            }
        });
    }

    /**
     * Adds number units of a goods spec to the cart. Success goes through sendEvent with an empty
     * error string, while failure goes through sendTailEvent with the error text and whatever
     * value the result holds.
     */
    public void joinCart(String spec, int goodsId, int number, int cornerId) {
        CartJoinRequest request = new CartJoinRequest(spec, goodsId, number, cornerId);
        request.sendAsync(new ResponseListener<CartJoin>() {
            @Override
            public void onResponse(HttpResult<CartJoin> result) {
                if (result.isSuccess()) {
                    sendEvent(EventCartJoin.class).onCartJoin("", result.value);
                } else {
                    sendTailEvent(EventCartJoin.class).onCartJoin(result.error.toString(), result.value);
                }
            }
        });
    }


    /**
     * Both outcomes go through sendEvent as EventCartNum, with a null value on failure.
     */
    public void loadCartNum() {
        CartNumRequest request = new CartNumRequest();
        request.sendAsync(new ResponseListener<CartNum>() {
            @Override
            public void onResponse(HttpResult<CartNum> result) {
                if (result.isSuccess()) {
                    sendEvent(EventCartNum.class).onCartNum(result.value.error, result.value);
                } else {
                    sendEvent(EventCartNum.class).onCartNum(result.error.toString(), null);
                }
            }
        });
    }

    /**
     * Sends the same request as loadGoods but reports it as EventGoodsUpdate, so listeners can
     * tell a refresh from the first load.
     */
    public void refreshGoods(int goodsId){
        GoodsRequest request=new GoodsRequest(goodsId);
        request.sendAsync(new ResponseListener<Goods>() {
            @Override
            public void onResponse(HttpResult<Goods> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventGoodsUpdate.class).onGoodsUpdate(result.value.error,result.value);
                }else{
                    sendTailEvent(EventGoodsUpdate.class).onGoodsUpdate(result.error.toString(),null);

                }
            }
        });
    }

    /**
     * Registers an arrival reminder for the goods; unlike loadGoods, the failure branch passes
     * result.value instead of null.
     */
    public void addRemind(int goodsId){
        RemindAddRequest request=new RemindAddRequest(goodsId);
        request.sendAsync(new ResponseListener<RemindAdd>() {
            @Override
            public void onResponse(HttpResult<RemindAdd> result) {
                if(result.isSuccess()){
                    sendTailEvent(EventRemindAdd.class).onRemindAdd(result.value.error,result.value);
                }else{
                    sendTailEvent(EventRemindAdd.class).onRemindAdd(result.error.toString(),result.value);

                }
            }
        });
    }

}

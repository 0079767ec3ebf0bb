/*
 * Singleton that sends the user-center HTTP requests asynchronously and turns each response into a
 * call on an event interface. Each public method builds one request object and calls sendAsync.
 * Its ResponseListener then calls sendEvent or sendTailEvent, both inherited from ManagerAccess,
 * to reach the matching event type. On success, listeners get the response model's own error field
 * and the model. On failure they get httpResult.error.toString() and null for every payload
 * argument. loadArrival also regroups the items into GoodsPair rows, and logout also ends the
 * shared UserSessionManager session on success.
 */
package com.eldatix.yidianr.ucenter.data;

import android.util.Pair;

import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Arrival;
import com.eldatix.yidianr.common.model.BaseModel;
import com.eldatix.yidianr.common.model.ImInfo;
import com.eldatix.yidianr.common.model.Job;
import com.eldatix.yidianr.common.model.Ucenter;
import com.eldatix.yidianr.common.model.UserInfo;
import com.eldatix.yidianr.common.model.request.ArrivalRequest;
import com.eldatix.yidianr.common.model.request.FeedbackRequest;
import com.eldatix.yidianr.common.model.request.ImInfoRequest;
import com.eldatix.yidianr.common.model.request.JobRequest;
import com.eldatix.yidianr.common.model.request.LogoutRequest;
import com.eldatix.yidianr.common.model.request.RemindDelRequest;
import com.eldatix.yidianr.common.model.request.UcenterRequest;
import com.eldatix.yidianr.common.model.request.UserInfoRequest;
import com.eldatix.yidianr.common.model.request.UserInfoUpdateRequest;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.ucenter.event.EventArrivalLoad;
import com.eldatix.yidianr.ucenter.event.EventFeedback;
import com.eldatix.yidianr.ucenter.event.EventImInfoLoad;
import com.eldatix.yidianr.ucenter.event.EventJobLoad;
import com.eldatix.yidianr.ucenter.event.EventRemindDel;
import com.eldatix.yidianr.ucenter.event.EventUcenterLoad;
import com.eldatix.yidianr.ucenter.event.EventUserInfoLoad;
import com.eldatix.yidianr.ucenter.event.EventUserInfoUpdate;
import com.eldatix.yidianr.ucenter.event.EventUserLogout;

import java.util.ArrayList;
import java.util.List;

public class UcenterManager extends ManagerAccess {
    /**
     * Copies the fields a goods card needs from an arrival item. The item's replenish value
     * becomes arrival_notice, and tag is set to an empty string rather than taken from the item.
     */
    private Goods toGoods(Arrival.GoodsItem item) {
        Goods goods = new Goods();
        goods.goods_id = item.goods_id;
        goods.img = item.img;
        goods.tag = "";
        goods.name = item.name;
        goods.sell_price = item.sell_price;
        goods.market_price= item.market_price;
        goods.arrival_notice = item.replenish;
        return goods;
    }
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private volatile static UcenterManager instance = null;
    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each creating one.
     */
    public static UcenterManager getInstance(){
        if(instance==null) {
            synchronized (UcenterManager.class){
                if(instance==null)
                    instance = new UcenterManager();
            }
        }
        return instance;
    }
    /**
     * Fetched from the UserSessionManager singleton when this manager is constructed. Only logout
     * uses it, to end the session after a successful server logout.
     */
    UserSessionManager session = UserSessionManager.getInstance();
    public UcenterManager(){

    }
    // Groups the items two by two; the second goods of the last pair is null for an odd count.
    private List<GoodsPair> toGoodsPairs(List<Arrival.GoodsItem> list) {
        List<GoodsPair> goodsPairList = new ArrayList<>();
        // Steps by two, so i is always the first index of a pair. For 5 items, i takes 0, 2 and 4,
        // giving pairs (0,1), (2,3) and (4,null). An empty list yields an empty result.
        for(int i=0;i<list.size();i+=2) {
           GoodsPair goodsPair = new GoodsPair();
           Goods first = toGoods(list.get(i));
           Goods second = null;
           // With 5 items, at i = 4 the check 5 < 5 fails, so second stays null instead of reading
           // past the end.
           if(i + 1<list.size())
               second = toGoods(list.get(i+1));
           goodsPair.pair = new Pair<>(first,second);
           goodsPairList.add(goodsPair);
        }
        return goodsPairList;
    }
    /**
     * The result goes out through sendTailEvent, not sendEvent. The callback carries only an error
     * string, so listeners tell the outcome apart by that string alone.
     */
    public void deleteRemind(int remindId){
        new RemindDelRequest(remindId).sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> httpResult) {
                if (httpResult.isSuccess()) {
                    sendTailEvent(EventRemindDel.class).onRemindDel(httpResult.value.error);
                } else {
                    sendTailEvent(EventRemindDel.class).onRemindDel(httpResult.error.toString());
                }
            }});
    }

    /**
     * imgs is passed on unchanged as one string. Listeners get a single error string, taken from
     * the response model on success or from the transport error on failure.
     */
    public void sendFeedback(String content, String imgs) {
        new FeedbackRequest(content,imgs).sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> httpResult) {
                if (httpResult.isSuccess()) {
                    sendEvent(EventFeedback.class).onFeedback(httpResult.value.error);
                } else {
                    sendEvent(EventFeedback.class).onFeedback(httpResult.error.toString());
                }
            }});
    }
    /**
     * On success, listeners receive the UserInfo the server returns after the update. On failure
     * that argument is null, so listeners must check it before use.
     */
    public void updateUserInfo(String nickname,String sex,String birthday,String jobId){
        new UserInfoUpdateRequest(nickname,sex,birthday,jobId).sendAsync(new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(HttpResult<UserInfo> httpResult) {
                if (httpResult.isSuccess()) {
                    sendTailEvent(EventUserInfoUpdate.class).onUserInfoUpdate(httpResult.value.error,httpResult.value);
                } else {
                    sendTailEvent(EventUserInfoUpdate.class).onUserInfoUpdate(httpResult.error.toString(),null);
                }
            }});
    }
    /**
     * Listeners of EventUcenterLoad get the model on success, or null together with the failure
     * text.
     */
    public void loadUcenter(){
        new UcenterRequest().sendAsync(new ResponseListener<Ucenter>() {
            @Override
            public void onResponse(HttpResult<Ucenter> httpResult) {
                if (httpResult.isSuccess()) {
                    sendEvent(EventUcenterLoad.class).onUcenterLoad(httpResult.value.error,httpResult.value);
                } else {
                    sendEvent(EventUcenterLoad.class).onUcenterLoad(httpResult.error.toString(),null);
                }
            }});
    }
    public void loadUserInfo(){
        new UserInfoRequest().sendAsync(new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(HttpResult<UserInfo> httpResult) {
                if (httpResult.isSuccess()) {
                    sendEvent(EventUserInfoLoad.class).onUserInfoLoad(httpResult.value.error,httpResult.value);
                } else {
                    sendEvent(EventUserInfoLoad.class).onUserInfoLoad(httpResult.error.toString(),null);
                }
            }});
    }
    public void loadJob(){
        new JobRequest().sendAsync(new ResponseListener<Job>() {
            @Override
            public void onResponse(HttpResult<Job> httpResult) {
                if (httpResult.isSuccess()) {
                    sendEvent(EventJobLoad.class).onJobLoad(httpResult.value.error,httpResult.value);
                } else {
                    sendEvent(EventJobLoad.class).onJobLoad(httpResult.error.toString(),null);
                }
            }});
    }

    public void logout() {
        new LogoutRequest().sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> httpResult) {
                // The event is sent before session.logout() runs, so a listener called
                // synchronously still sees the old session. On failure the session is left as it
                // was.
                if (httpResult.isSuccess()) {
                    sendEvent(EventUserLogout.class).onUserLogout(httpResult.value.error);
                    session.logout();
                } else {
                    sendEvent(EventUserLogout.class).onUserLogout(httpResult.error.toString());
                }
            }});
    }
    public void loadArrival() {
        new ArrivalRequest().sendAsync(new ResponseListener<Arrival>() {
            @Override
            public void onResponse(HttpResult<Arrival> httpResult) {
                if (httpResult.isSuccess()) {
                    // Pairing is done before the event, so listeners receive two-per-row GoodsPair
                    // data alongside the raw Arrival. On failure, both arguments are null.
                    List<GoodsPair> goodsPairs = toGoodsPairs(httpResult.value.list);
                    sendEvent(EventArrivalLoad.class).onArrivalLoad(httpResult.value.error,httpResult.value,goodsPairs);
                } else {
                    sendEvent(EventArrivalLoad.class).onArrivalLoad(httpResult.error.toString(),null,null);
                }
            }});

    }
    /**
     * Reports through sendTailEvent. The listener method is imInfoLoad, without the on prefix the
     * other events use.
     */
    public void loadImInfo() {
        new ImInfoRequest().sendAsync(new ResponseListener<ImInfo>() {
            @Override
            public void onResponse(HttpResult<ImInfo> httpResult) {
                if (httpResult.isSuccess()) {
                    sendTailEvent(EventImInfoLoad.class).imInfoLoad(httpResult.value.error,httpResult.value);
                } else {
                    sendTailEvent(EventImInfoLoad.class).imInfoLoad(httpResult.error.toString(),null);
                }
            }});

    }
}

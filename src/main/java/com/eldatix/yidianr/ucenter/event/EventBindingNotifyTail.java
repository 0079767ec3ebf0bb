/*
 * Implements the same ten ucenter event interfaces, forwarding each call to the inherited
 * notifyTail. Each call passes the interface class, the method name as a string, and the arguments
 * in parameter order. The only difference from EventBindingNotifyAll is the inherited call used,
 * so a new event method needs a forwarding method in both classes.
 */
package com.eldatix.yidianr.ucenter.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Arrival;
import com.eldatix.yidianr.common.model.ImInfo;
import com.eldatix.yidianr.common.model.Job;
import com.eldatix.yidianr.common.model.Ucenter;
import com.eldatix.yidianr.common.model.UserInfo;

import java.util.List;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventArrivalLoad,EventFeedback,EventImInfoLoad,EventJobLoad,EventRemindDel,EventUcenterLoad,EventUserCheckLogin,EventUserInfoLoad,EventUserInfoUpdate,EventUserLogout {
    @EventBind()
    @Override
    public void onArrivalLoad(String error, Arrival arrival, List<GoodsPair> goodsPair) {
        notifyTail(EventArrivalLoad.class,"onArrivalLoad",error,arrival,goodsPair);
    }

    @EventBind()
    @Override
    public void onFeedback(String error) {
        notifyTail(EventFeedback.class,"onFeedback",error);
    }

    @EventBind()
    @Override
    public void imInfoLoad(String error, ImInfo imInfo) {
        // The name string must match the interface method exactly; here it is imInfoLoad, not
        // onImInfoLoad.
        notifyTail(EventImInfoLoad.class,"imInfoLoad",error,imInfo);
    }

    @EventBind()
    @Override
    public void onJobLoad(String error, Job job) {
        notifyTail(EventJobLoad.class,"onJobLoad",error,job);
    }

    @EventBind()
    @Override
    public void onRemindDel(String error) {
        notifyTail(EventRemindDel.class,"onRemindDel",error);
    }

    @EventBind()
    @Override
    public void onUcenterLoad(String error, Ucenter ucenter) {
        notifyTail(EventUcenterLoad.class,"onUcenterLoad",error,ucenter);
    }

    @EventBind()
    @Override
    public void onUserCheckLogin(String error, boolean loggedIn) {
        // Passes loggedIn along with error, in the same order as the interface declares them.
        notifyTail(EventUserCheckLogin.class,"onUserCheckLogin",error,loggedIn);
    }

    @EventBind()
    @Override
    public void onUserInfoLoad(String error, UserInfo userInfo) {
        notifyTail(EventUserInfoLoad.class,"onUserInfoLoad",error,userInfo);
    }

    @EventBind()
    @Override
    public void onUserInfoUpdate(String error, UserInfo userInfo) {
        notifyTail(EventUserInfoUpdate.class,"onUserInfoUpdate",error,userInfo);
    }

    @EventBind()
    @Override
    public void onUserLogout(String error) {
        notifyTail(EventUserLogout.class,"onUserLogout",error);
    }
}

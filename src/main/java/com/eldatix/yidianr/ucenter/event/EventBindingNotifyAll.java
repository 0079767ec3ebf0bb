/*
 * Implements all ten ucenter event interfaces by forwarding each call to the inherited notifyAll.
 * Each call passes the interface class, the method name as a string, and the original arguments in
 * parameter order. This notifyAll is an EventCenterInvoker overload taking those arguments, not
 * the no-argument Object.notifyAll(). A method added to any of these interfaces needs a matching
 * forwarding method here.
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

public class EventBindingNotifyAll extends EventCenterInvoker implements EventArrivalLoad,EventFeedback,EventImInfoLoad,EventJobLoad,EventRemindDel,EventUcenterLoad,EventUserCheckLogin,EventUserInfoLoad,EventUserInfoUpdate,EventUserLogout {
    @EventBind()
    @Override
    public void onArrivalLoad(String error, Arrival arrival, List<GoodsPair> goodsPair) {
        // Arguments follow the interface's parameter order, and the list of pairs is forwarded as
        // received.
        notifyAll(EventArrivalLoad.class,"onArrivalLoad",error,arrival,goodsPair);
    }

    @EventBind()
    @Override
    public void onFeedback(String error) {
        notifyAll(EventFeedback.class,"onFeedback",error);
    }

    @EventBind()
    @Override
    public void imInfoLoad(String error, ImInfo imInfo) {
        // The name string must match the interface method exactly; for EventImInfoLoad it is
        // imInfoLoad, with no on prefix.
        notifyAll(EventImInfoLoad.class,"imInfoLoad",error,imInfo);
    }

    @EventBind()
    @Override
    public void onJobLoad(String error, Job job) {
        notifyAll(EventJobLoad.class,"onJobLoad",error,job);
    }

    @EventBind()
    @Override
    public void onRemindDel(String error) {
        notifyAll(EventRemindDel.class,"onRemindDel",error);
    }

    @EventBind()
    @Override
    public void onUcenterLoad(String error, Ucenter ucenter) {
        notifyAll(EventUcenterLoad.class,"onUcenterLoad",error,ucenter);
    }

    @EventBind()
    @Override
    public void onUserCheckLogin(String error, boolean loggedIn) {
        notifyAll(EventUserCheckLogin.class,"onUserCheckLogin",error,loggedIn);
    }

    @EventBind()
    @Override
    public void onUserInfoLoad(String error, UserInfo userInfo) {
        notifyAll(EventUserInfoLoad.class,"onUserInfoLoad",error,userInfo);
    }

    @EventBind()
    @Override
    public void onUserInfoUpdate(String error, UserInfo userInfo) {
        notifyAll(EventUserInfoUpdate.class,"onUserInfoUpdate",error,userInfo);
    }

    @EventBind()
    @Override
    public void onUserLogout(String error) {
        notifyAll(EventUserLogout.class,"onUserLogout",error);
    }
}

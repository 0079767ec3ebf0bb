/*
 * Implements the four passport event interfaces by forwarding each call to
 * EventCenterInvoker.notifyTail, passing its interface class, method name and arguments.
 * EventBindingNotifyAll has the same shape but calls notifyAll. The method name string must match
 * the interface method for the invoker to dispatch it.
 */
package com.eldatix.yidianr.passport.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventCheckIdentifyCode, EventGetIdentifyCode, EventLogin,EventSetSex {

    @Override
    @EventBind
    public void identifyCodeCheck(String result,int requestCode) {
        super.notifyTail(EventCheckIdentifyCode.class, "identifyCodeCheck",result,requestCode);
    }

    @Override
    @EventBind
    public void identifyCodeGet(String result,int requestCode) {
        super.notifyTail(EventGetIdentifyCode.class, "identifyCodeGet",result,requestCode);
    }

    @Override
    @EventBind
    public void onLogin(String result,int requestCode) {
        super.notifyTail(EventLogin.class, "onLogin",result,requestCode);
    }
    @Override
    @EventBind
    public void setSex(String result) {
        super.notifyTail(EventSetSex.class, "setSex",result);
    }
}

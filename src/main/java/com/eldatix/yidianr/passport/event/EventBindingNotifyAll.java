/*
 * Implements the four passport event interfaces by forwarding each call to
 * EventCenterInvoker.notifyAll, passing its interface class, method name and arguments.
 * EventBindingNotifyTail has the same shape but calls notifyTail. What the two delivery modes do
 * differently is decided in EventCenterInvoker.
 */
package com.eldatix.yidianr.passport.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;

public class EventBindingNotifyAll extends EventCenterInvoker implements EventCheckIdentifyCode, EventGetIdentifyCode, EventLogin,EventSetSex {

    @Override
    @EventBind
    public void identifyCodeCheck(String result,int requestCode) {
        super.notifyAll(EventCheckIdentifyCode.class, "identifyCodeCheck",result,requestCode);
    }

    @Override
    @EventBind
    public void identifyCodeGet(String result,int requestCode) {
        super.notifyAll(EventGetIdentifyCode.class, "identifyCodeGet",result,requestCode);
    }

    @Override
    @EventBind
    public void onLogin(String result,int requestCode) {
        super.notifyAll(EventLogin.class, "onLogin",result,requestCode);
    }

    @Override
    @EventBind
    public void setSex(String result) {
        super.notifyAll(EventSetSex.class, "setSex",result);
    }
}

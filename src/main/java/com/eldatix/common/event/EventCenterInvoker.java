/*
 * Lets subclasses send events from outside any handler, either broadcasting to all handlers or
 * offering the event to the newest one first.
 */
package com.eldatix.common.event;

//单独定义一个客户端的发送接口
public class EventCenterInvoker {
    protected void notifyTail(Class<? extends Event> event, String methodName, Object... args) {
        EventCenter.getInstance().notifyTail(event, methodName, args);
    }

    protected void notifyAll(Class<? extends Event> event, String methodName, Object... args) {
        EventCenter.getInstance().notifyAll(event, methodName, args);
    }
}

/*
 * Stand-in for the Alibaba IM SDK's PointCutEnum (com.alibaba.mobileim.aop), which no registry
 * serves: the places the app binds its own classes to.
 */
package com.alibaba.mobileim.aop;

public enum PointCutEnum implements Pointcut {
    NOTIFICATION_POINTCUT,
    CHATTING_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT
}

/*
 * Notification customization that only passes its pointcut to IMNotification and adds no behavior
 * of its own.
 */
package com.eldatix.yidianr.common.im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;

/**
 * 聊天消息通知的定制（绑定到 NOTIFICATION_POINTCUT），沿用SDK的默认通知
 */
public class YImNotification extends IMNotification {

    public YImNotification(Pointcut pointcut) {
        super(pointcut);
    }
}

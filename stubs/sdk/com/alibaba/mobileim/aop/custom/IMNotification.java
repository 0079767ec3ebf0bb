/*
 * Stand-in for the Alibaba IM SDK's IMNotification advice (com.alibaba.mobileim.aop.custom), which
 * no registry serves. No messages arrive from a server here, so the stand-in shows no
 * notifications and calls nothing on it.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }
}

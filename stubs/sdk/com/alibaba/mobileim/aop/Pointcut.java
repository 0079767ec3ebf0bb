/*
 * Stand-in for the Alibaba IM SDK's Pointcut (com.alibaba.mobileim.aop), which no registry serves:
 * the place an advice is bound to, handed to the advice's constructor.
 */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}

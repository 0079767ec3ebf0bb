/*
 * Stand-in for the Alibaba IM SDK's AdviceBinder (com.alibaba.mobileim.aop), which no registry
 * serves. It keeps the class bound to each pointcut; the stand-in chat screen
 * (com.alibaba.mobileim.ChattingActivity) makes its page advices through createAdvice.
 */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        advices.put(pointcut, adviceClass);
    }

    /**
     * Makes an instance of the class bound to the pointcut through its (Pointcut) constructor, or
     * returns null when none is bound.
     */
    public static synchronized Object createAdvice(PointCutEnum pointcut) {
        Class<?> adviceClass = advices.get(pointcut);
        if (adviceClass == null) {
            return null;
        }
        try {
            return adviceClass.getConstructor(Pointcut.class).newInstance(pointcut);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make advice " + adviceClass.getName(), e);
        }
    }
}

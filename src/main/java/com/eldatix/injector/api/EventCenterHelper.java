/*
 * Each notify method returns, for a requested class, an instance of a fixed-name class in that
 * class's package, cast to T unchecked; any failure gives null.
 */
package com.eldatix.injector.api;

import java.util.HashMap;
import java.util.Map;

/**
 *  通过反射加载同包下生成的事件绑定类，并缓存其实例
 */

public class EventCenterHelper {

    /**
     * Entries are never removed, and a failed lookup stores nothing, so it is retried on the next
     * call.
     */
    private static Map<Class<?>, Object> sAllEventBinding = new HashMap<Class<?>, Object>();
    private static Map<Class<?>, Object> sTailEventBinding = new HashMap<Class<?>, Object>();

    public static <T> T notifyAll(Class<T> cls) {
        Object eventBinding = sAllEventBinding.get(cls);
        if (eventBinding == null)
            try {
                // Two requested classes in one package load the same binding class, but each gets
                // its own instance and map entry.
                Class<?> bindClass = Class.forName(cls.getPackage().getName() + ".EventBindingNotifyAll");
                eventBinding = bindClass.newInstance();
                sAllEventBinding.put(cls, eventBinding);
            } catch (Exception e) {

            }
        return (T) eventBinding;
    }


    /**
     * Same steps as notifyAll but with a separate map, so the two kinds never share an instance.
     */
    public static <T> T notifyTail(Class<T> cls) {
        Object eventBinding = sTailEventBinding.get(cls);
        if (eventBinding == null)
            try {
                Class<?> bindClass = Class.forName(cls.getPackage().getName() + ".EventBindingNotifyTail");
                eventBinding = bindClass.newInstance();
                sTailEventBinding.put(cls, eventBinding);
            } catch (Exception e) {

            }
        return (T) eventBinding;
    }


}

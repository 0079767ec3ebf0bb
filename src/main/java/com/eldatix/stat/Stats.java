/*
 * Static facade for stats. trackEvent builds a StatEvent and passes it through log to the
 * LogScheduler singleton, and the view methods forward to the StatUploader singleton.
 */
package com.eldatix.stat;

import com.eldatix.log.upload.LogScheduler;
import com.eldatix.log.upload.ParamBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统计模块
 */
public class Stats {

    private static List<Object> events = new CopyOnWriteArrayList<>();

    private static boolean debug = false;

    private static String[] silentEvents = new String[]{ "start", "shutdown", "upgrade" };

    public static void log(ParamBuilder event) {
        LogScheduler.getInstance().log(event);
    }

    //PV统计
    public static void trackView(Class<?> cls) {
        StatUploader.getInstance().sendView(cls);
    }

    //注册页面
    public static void registerView(Class<?> cls, String name) {
        StatUploader.getInstance().registerView(cls, name);
    }

    //移除页面注册
    public static void unregisterView(Class<?> cls) {
        StatUploader.getInstance().unregisterView(cls);
    }

    //发送事件统计
    public static void trackEvent(String event, String name, Object... props) {
        // Converts each prop to a String and then calls the String overload.
        trackEvent(event, name, toStrings(props));
    }

    //发送事件统计(字符串)
    public static void trackEvent(String event, String name, String... props) {
        // When debug is true, events named start, shutdown or upgrade are dropped before any
        // StatEvent is built.
        if (debug) {
            for (int i = 0; i < silentEvents.length; ++i) {
                if (silentEvents[i].equals(event)) {
                    return;
                }
            }
        }
        StatEvent statEvent = new StatEvent(event, name, props);
        log(statEvent);
    }

    /**
     * Calls toString on each element, so a null element throws NullPointerException.
     */
    private static String[] toStrings(Object[] props) {
        String[] values = new String[props.length];
        for (int i = 0; i < props.length; ++i)
            values[i] = props[i].toString();
        return values;
    }
}

package com.eldatix.yidianr.order.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数注入器
 */
public final class OrderListActivity$$ParameterInjector<T extends OrderListActivity> implements IParameterInjector<T> {

    /**
     * 将 Intent 传入的参数 注入到 Activity 相关字段
     *
     * @param target Activity 对象
     * @param intent Intent 对象
     * @return 空的 Map
     */
    @Override
    public Map<String, String> inject(T target, Intent intent) {
        // The returned map is always empty; only the target field is written.
        Map<String, String> ret = new HashMap<String, String>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing "tab" extra leaves tabIndex at its default of 0. A value that is not an
            // Integer throws ClassCastException on the cast.
            Object fieldValue = bundle.get("tab");
            if (fieldValue != null) {
                target.tabIndex = (Integer) fieldValue;
            }
        }
        return ret;
    }

    /**
     * 将 Map 传入的参数 注入到 Activity 相关字段
     *
     * @param target Activity 对象
     * @param map    Map 对象
     * @return 空的 Map
     */
    @Override
    public Map<String, String> inject(T target, Map<String, String> map) {
        Map<String, String> ret = new HashMap<String, String>();
        if (map.containsKey("tab")) {
            // The string must parse as an int, otherwise NumberFormatException is thrown; for
            // example "2" selects the third tab.
            target.tabIndex = Integer.parseInt(map.get("tab"));
        }
        return ret;
    }
}

/*
 * Copies the launch parameters "from", "id" and "pop" into an OrderActivity's from, orderId and
 * pop fields, taking them from intent extras or from a string map. An absent key leaves its field
 * unchanged. Both methods return a new map that nothing fills.
 */
package com.eldatix.yidianr.order.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.HashMap;
import java.util.Map;

public final class OrderActivity$$ParameterInjector<T extends OrderActivity> implements IParameterInjector<T> {

    @Override
    public Map<String, String> inject(T target, Intent intent) {
        Map<String, String> map = new HashMap<String, String>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A present extra that is not an Integer makes the cast throw ClassCastException.
            Object fromObj = bundle.get("from");
            if (fromObj != null) {
                target.from = (Integer)fromObj;
            }
            Object idObj = bundle.get("id");
            if (idObj != null) {
                target.orderId = (Integer)idObj;
            }
            Object popObj = bundle.get("pop");
            if (popObj != null) {
                target.pop = (Integer)popObj;
            }
        }
        return map;
    }

    @Override
    public Map<String, String> inject(T target, Map<String, String> parameter) {
        Map<String, String> map = new HashMap<String, String>();
        if (parameter.containsKey("from")) {
            // Integer.parseInt throws NumberFormatException for non-numeric text such as "12a", or
            // for a key mapped to null.
            target.from = Integer.parseInt(parameter.get("from"));
        }
        if (parameter.containsKey("id")) {
            target.orderId = Integer.parseInt(parameter.get("id"));
        }
        if (parameter.containsKey("pop")) {
            target.pop = Integer.parseInt(parameter.get("pop"));
        }
        return map;
    }
}

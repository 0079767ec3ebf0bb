/*
 * Copies launch parameters into a WebViewActivity's package-visible fields, using the keys named
 * in its @ViewParameter annotations. The values come either from Intent extras or from a string
 * map. Fields whose key is absent keep their defaults.
 */
package com.eldatix.yidianr.common.web;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.Map;

/**
 * 自动生成的参数注入器，请勿修改
 */
public final class WebViewActivity$$ParameterInjector<T extends WebViewActivity> implements IParameterInjector<T> {

    public WebViewActivity$$ParameterInjector() {
    }

    /**
     * Each extra is assigned only when non-null. Both overloads return a new map that nothing here
     * fills, so callers always get it empty.
     */
    @Override
    public Map<String, String> inject(T target, Intent intent) {
        java.util.Map<String, String> paramMap = new java.util.HashMap<String, String>();

        Bundle extras = intent.getExtras();
        if(extras != null) {
            Object rightUrl = extras.get("rightUrl");
            if(rightUrl != null) {
                target.rightUrl = (String) rightUrl;
            }
            Object rightText = extras.get("rightText");
            if(rightText != null) {
                target.rightText = (String) rightText;
            }
            Object cacheMode = extras.get("cache_mode");
            if(cacheMode != null) {
                // The extra must be an Integer, and hasBack a Boolean, or the cast throws
                // ClassCastException.
                target.cacheMode = (Integer) cacheMode;
            }
            Object hasBack = extras.get("hasBack");
            if(hasBack != null) {
                target.hasBack = (Boolean) hasBack;
            }
            Object inputUrl = extras.get("inputUrl");
            if(inputUrl != null) {
                target.inputUrl = (String) inputUrl;
            }
            Object activityTitle = extras.get("activityTitle");
            if(activityTitle != null) {
                target.activityTitle = (String) activityTitle;
            }
        }

        return paramMap;
    }

    @Override
    public Map<String, String> inject(T target, Map<String, String> paramMap) {
        java.util.Map<String, String> configMap = new java.util.HashMap<String, String>();

        // A key present with a null value still overwrites a string field with null.
        if(paramMap.containsKey("rightUrl")) {
            target.rightUrl = paramMap.get("rightUrl");
        }
        if(paramMap.containsKey("rightText")) {
            target.rightText = paramMap.get("rightText");
        }
        if(paramMap.containsKey("cache_mode")) {
            // Map values arrive as text. A non-numeric or null cache_mode throws
            // NumberFormatException, while hasBack becomes true only for "true" in any letter case
            // and false for every other value.
            target.cacheMode = Integer.parseInt(paramMap.get("cache_mode"));
        }
        if(paramMap.containsKey("hasBack")) {
            target.hasBack = Boolean.parseBoolean(paramMap.get("hasBack"));
        }
        if(paramMap.containsKey("inputUrl")) {
            target.inputUrl = paramMap.get("inputUrl");
        }
        if(paramMap.containsKey("activityTitle")) {
            target.activityTitle = paramMap.get("activityTitle");
        }

        return configMap;
    }
}

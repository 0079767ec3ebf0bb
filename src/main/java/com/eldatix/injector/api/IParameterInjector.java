/*
 * Lets a target be filled from an Intent or from a string map, each returning a string map.
 */
package com.eldatix.injector.api;

import android.content.Intent;

import java.util.Map;

public interface IParameterInjector<T> {
    public Map<String, String> inject(T target, Intent intent);

    public Map<String, String> inject(T target, Map<String, String> params);
}

/*
 * Finds an Activity's injector by appending "$$ParameterInjector" to its canonical name, creates
 * it once by reflection and caches it under that name. Every step swallows exceptions, so null
 * means no injector or a failed injection.
 */
package com.eldatix.injector.api;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ParameterInjectorHelper
{
    /**
     * Being public, an injector put here under an Activity's canonical name is used without any
     * reflective lookup.
     */
    public static Map<String, IParameterInjector<?>> mInjectors = new HashMap<String, IParameterInjector<?>>();

    public static IParameterInjector<Activity> getInjector(Activity activity)
    {
        // For an anonymous or local class getCanonicalName is null, so the name looked up becomes
        // "null$$ParameterInjector", the lookup fails and null is returned.
        String activityName = activity.getClass().getCanonicalName();
        IParameterInjector<Activity> injector = (IParameterInjector<Activity>) mInjectors.get(activityName);
        if (injector == null) {
            try {
                Class<?> cls = Class.forName(activityName + "$$ParameterInjector");
                injector = (IParameterInjector<Activity>) cls.newInstance();
                mInjectors.put(activityName, injector);
            } catch (Exception e) {
            }

        }
        return injector;
    }

    public static Map<String, String> injectFromIntent(Activity activity, Intent intent)
    {
        IParameterInjector<Activity> parameterInjector = getInjector(activity);
        if (parameterInjector != null) {
            try {
                return parameterInjector.inject(activity, intent);
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Same lookup and null result as injectFromIntent, but hands the injector a string map.
     */
    public static Map<String, String> injectFromWeb(Activity activity, Map<String, String> params)
    {
        IParameterInjector<Activity> parameterInjector = getInjector(activity);
        if (parameterInjector != null) {
            try {
                return parameterInjector.inject(activity, params);
            } catch (Exception ex) {
            }
        }
        return null;
    }

}

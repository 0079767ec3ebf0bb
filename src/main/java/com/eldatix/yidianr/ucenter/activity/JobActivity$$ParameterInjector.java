/*
 * Copies the "job" parameter into JobActivity.jobId, either from Intent extras, where the value is
 * cast to Integer, or from a string map, where it is parsed with Integer.parseInt. Both methods
 * return an empty map, and a missing key leaves jobId unchanged.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.HashMap;
import java.util.Map;

public final class JobActivity$$ParameterInjector<T extends JobActivity>
        implements IParameterInjector<T> {

    @Override
    public Map<String, String> inject(T target, Intent intent) {
        HashMap<String, String> results = new HashMap<String, String>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Object obj;
            
            //"job"
            obj = extras.get("job");
            if (obj != null) {
                target.jobId = (Integer)obj;
            }
        }
        return results;
    }

    @Override
    public Map<String, String> inject(T target, Map<String, String> values) {
        HashMap<String, String> results = new HashMap<String, String>();

        if (values.containsKey("job")) {
            // A value that is not a decimal integer makes parseInt throw NumberFormatException.
            target.jobId = Integer.parseInt(values.get("job"));
        }

        return results;
    }

}

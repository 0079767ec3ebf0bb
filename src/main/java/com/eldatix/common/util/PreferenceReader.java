package com.eldatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public class PreferenceReader {
    private SharedPreferences prefs;

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    PreferenceReader(Context context) {
        this.prefs = context.getSharedPreferences("com.eldatix.yidianr.Preference", 0);
    }

    public Map<String, String> getAllEntries() {
        HashMap entryMap = new HashMap();
        Map prefsMap = this.prefs.getAll();
        Iterator iterator = prefsMap.entrySet().iterator();

        while(iterator.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            // Every stored value is flattened with toString, so types are lost; a stored set
            // becomes its string form.
            entryMap.put(entry.getKey(), entry.getValue().toString());
        }

        return entryMap;
    }
}

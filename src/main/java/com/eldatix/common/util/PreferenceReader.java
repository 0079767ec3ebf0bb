/*
 * Copies every entry of one private SharedPreferences file into a map of strings.
 */
package com.eldatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public class PreferenceReader {
    private SharedPreferences prefs;

    PreferenceReader(Context context) {
        // Only this package can construct it, and the file name is fixed, so every instance reads
        // the same store.
        this.prefs = context.getSharedPreferences("com.eldatix.yidianr.Preference", Context.MODE_PRIVATE);
    }

    public Map<String, String> getAllEntries() {
        HashMap<String, String> entryMap = new HashMap<String, String>();
        Map<String, ?> prefsMap = this.prefs.getAll();
        Iterator<? extends Map.Entry<String, ?>> iterator = prefsMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            // Values of every stored type become text through toString, e.g. an int 5 gives "5"
            // and a boolean gives "true".
            entryMap.put(entry.getKey(), entry.getValue().toString());
        }

        return entryMap;
    }
}

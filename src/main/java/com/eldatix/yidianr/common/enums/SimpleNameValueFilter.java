/*
 * Republishes stored preference entries as a key-value source. The constructor fixes the
 * preference reader and the set of class simple names. Each getAll call rescans every stored entry
 * and keeps those whose key contains one of the names, keyed by the text after it.
 */
package com.eldatix.yidianr.common.enums;

import android.content.Context;

import com.eldatix.common.util.PreferenceProvider;
import com.eldatix.common.util.PreferenceReader;
import com.eldatix.kv.combine.KvSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SimpleNameValueFilter implements KvSource {
    private Set<String> simpleNames;
    private PreferenceReader settings;

    public SimpleNameValueFilter(Context context, Class<?>[] classes) {
        settings = PreferenceProvider.from(context);
        // A set, so classes sharing a simple name count once.
        simpleNames = new HashSet<String>();
        for (int i = 0, size = classes.length; i < size; i++) {
            simpleNames.add(classes[i].getSimpleName());
        }
    }

    /**
     * Collects the stored entries whose key contains one of the class names,
     * keyed by the part of the key after that name.
     */
    @Override
    public Map<String, String> getAll() {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : settings.getAllEntries().entrySet()) {
            String key = entry.getKey();
            for (String simpleName : simpleNames) {
                // Only the first occurrence counts, e.g. key "prefFooBar" with name "Foo" gives
                // index 4, start 7 and new key "Bar".
                int index = key.indexOf(simpleName);
                if (index != -1) {
                    int start = index + simpleName.length();
                    // When several names match, or different keys leave the same suffix, the later
                    // put overwrites, in HashSet/HashMap iteration order.
                    map.put(key.substring(start), entry.getValue());
                }
            }
        }
        return map;
    }
}

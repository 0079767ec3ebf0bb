/*
 * Collects KvSource instances and copies their combined entries into a target KvStore.
 */
package com.eldatix.kv.combine;

import com.eldatix.kv.KvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KvSourceMerger {
  private List<KvSource> sources = new ArrayList<KvSource>();

  public void addSource(KvSource source) {
    sources.add(source);
  }

  public void flushTo(KvStore target) {
    Map<String, String> all = new HashMap<>();
    // Sources are merged in the order they were added, so for a duplicate key the later source's
    // value wins.
    for (int i = 0; i < sources.size(); i++) {
      all.putAll(sources.get(i).getAll());
    }

    for (Map.Entry<String, String> entry : all.entrySet()) {
      target.put(entry.getKey(), entry.getValue());
    }
  }
}

/*
 * Wraps a KvStore and passes get and put straight through to it. flush copies the merger's
 * combined sources into that same store, overwriting any keys they share.
 */
package com.eldatix.kv.combine;

import com.eldatix.kv.KvStore;

public class KvSyncStore implements KvStore {
  private KvStore store;
  private KvSourceMerger merger;

  public KvSyncStore(KvStore store, KvSourceMerger kvSourceMerger) {
    this.store = store;
    merger = kvSourceMerger;
  }

  public void flush() {
    merger.flushTo(store);
  }

  @Override
  public boolean put(String key, String value) {
    return store.put(key, value);
  }

  @Override
  public String get(String key, String defValue) {
    return store.get(key, defValue);
  }
}

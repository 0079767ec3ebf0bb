/*
 * Declares a string key-value store with a put operation and a get operation that takes a default.
 */
package com.eldatix.kv;

public interface KvStore {
  boolean put(String key, String value);

  String get(String key, String defValue);
}

/*
 * Provides global typed settings on top of a pluggable KvStore, storing every value as a string
 * and parsing it back when read. setStore must run before any get or put, because it installs the
 * store and creates the knownKeys set that versionedKey reads.
 */
package com.eldatix.kv;

import java.util.LinkedHashSet;
import java.util.Set;

public class SettingsStore {
  private static KvStore store;
  private static int version;
  private static Set<String> knownKeys;

  public static String getString(String key) {

    // The sentinel default lets checkExists tell a missing key from a stored value; a stored value
    // equal to the sentinel is treated as missing too.
    String value = store.get(versionedKey(key), "$$NOT_EXIST$$");

    checkExists(key, value);
    return value;
  }

  public static String getString(String key, String defaultValue) {
    return store.get(versionedKey(key), String.valueOf(defaultValue));
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    // parseBoolean returns true only for "true" in any letter case, so any other stored text reads
    // as false.
    return Boolean.parseBoolean(store.get(versionedKey(key), String.valueOf(defaultValue)));
  }

  public static int getInt(String key, int defaultValue) {
    String value = store.get(versionedKey(key), String.valueOf(defaultValue));
    // A stored value that is not a decimal int makes parseInt throw NumberFormatException rather
    // than fall back to the default.
    return Integer.parseInt(value);
  }

  public static long getLong(String key, long defaultValue) {
    String value = store.get(versionedKey(key), String.valueOf(defaultValue));
    return Long.parseLong(value);
  }

  public static void setStore(KvStore kvStore) {
    store = kvStore;
    knownKeys = new LinkedHashSet<>();
  }

  public static void setVersion(int currentVersion) {
    version = currentVersion;
  }

  // Known keys are stored with the current version appended.
  private static String versionedKey(String key) {

    // With version 3, a known key "theme" becomes "theme_3".
    return knownKeys.contains(key)
        ? key + "_" + version
        : key;
  }

  public static void putString(String key, String value) {
    store.put(versionedKey(key), String.valueOf(value));
  }

  public static void putBoolean(String key, boolean value) {
    store.put(versionedKey(key), String.valueOf(value));
  }

  public static void putInt(String key, int value) {
    store.put(versionedKey(key), String.valueOf(value));
  }

  public static void putLong(String key, long value) {
    store.put(versionedKey(key), String.valueOf(value));
  }

  private static void checkExists(final String key, final String value) {
    if (value.equals("$$NOT_EXIST$$")) {
      throw new IllegalArgumentException(
          String.format("Key %s no exist in the KvCache", key));
    }
  }
}

/*
 * Backs KvStore with an Android SharedPreferences file. The constructor is package-private, so
 * code outside this package gets instances through create(context).createStore().
 */
package com.eldatix.kv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldatix.kv.KvStore;

public class SharedPrefsKvStore implements KvStore {

  private SharedPreferences prefs;

  SharedPrefsKvStore(Context context, String name, int mode) {
    prefs = context.getSharedPreferences(name, mode);
  }

  public static SharedPrefsKvStoreFactory create(Context context) {
    return new SharedPrefsKvStoreFactory(context);
  }

  @Override
  public boolean put(String key, String value) {
    // apply updates memory at once and writes to disk in the background, so put returns true
    // without waiting for the write.
    prefs.edit().putString(key, value).apply();

    return true;
  }

  @Override
  public String get(String key, String defValue) {
    return prefs.getString(key, defValue);
  }
}

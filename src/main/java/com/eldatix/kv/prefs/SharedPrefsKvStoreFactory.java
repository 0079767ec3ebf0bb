/*
 * Builds SharedPrefsKvStore instances on a private preferences file named after the app package
 * plus ".kv"; for example, package a.b gives a.b.kv.
 */
package com.eldatix.kv.prefs;

import android.content.Context;

public class SharedPrefsKvStoreFactory {

  Context context;
  String prefsName;
  int mode = Context.MODE_PRIVATE;

  public SharedPrefsKvStoreFactory(Context ctx) {
    this.context = ctx;
    prefsName = ctx.getPackageName() + ".kv";
  }

  public SharedPrefsKvStore createStore() {
    return new SharedPrefsKvStore(context, prefsName, mode);
  }
}

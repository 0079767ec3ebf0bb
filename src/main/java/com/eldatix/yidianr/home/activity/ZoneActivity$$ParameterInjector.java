/*
 * Copies the "id" and "name" parameters into ZoneActivity's zoneId and zoneName. It reads them
 * either from an Intent's extras or from a string map. A field whose key is absent keeps its
 * current value, and both methods return a new, empty map.
 */
package com.eldatix.yidianr.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.HashMap;
import java.util.Map;

public final class ZoneActivity$$ParameterInjector<T extends ZoneActivity> implements IParameterInjector<T> {
  @Override
  public Map<String, String> inject(T obj, Intent intent) {
    final HashMap<String, String> map = new HashMap<String, String>();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      //ZoneActivity.zoneId
      Object o = bundle.get("id");
      if (o != null) {
        // The extra must be an Integer, because any other type throws ClassCastException at this
        // cast.
        obj.zoneId = (Integer)o;
      }
      //ZoneActivity.zoneName
      o = bundle.get("name");
      if (o != null) {
        obj.zoneName = (String)o;
      }
    }
    return map;
  }

  @Override
  public Map<String, String> inject(T obj, Map<String, String> map2) {
    final HashMap<String, String> map = new HashMap<String, String>();
    //ZoneActivity.zoneId
    if (map2.containsKey("id")) {
      // Parses text such as "12" to 12; non-numeric text throws NumberFormatException.
      obj.zoneId = Integer.parseInt(map2.get("id"));
    }
    //ZoneActivity.zoneName
    if (map2.containsKey("name")) {
      obj.zoneName = map2.get("name");
    }
    return map;
  }
}

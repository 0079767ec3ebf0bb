/*
 * Sets a GoodsActivity's goodsId from the key id, read either from intent extras or from a string
 * map; each inject method returns a new empty map.
 */
package com.eldatix.yidianr.goods.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.HashMap;
import java.util.Map;

public final class GoodsActivity$$ParameterInjector<T extends GoodsActivity> implements IParameterInjector<T> {
  @Override
  public Map<String, String> inject(T obj, Intent intent) {
    final HashMap<String, String> map = new HashMap<String, String>();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      //GoodsActivity.goodsId
      Object o = bundle.get("id");
      if (o != null) {
        // The extra must be stored as an Integer; any other type throws ClassCastException here.
        obj.goodsId = (Integer)o;
      }
    }
    return map;
  }

  @Override
  public Map<String, String> inject(T obj, Map<String, String> map2) {
    final HashMap<String, String> map = new HashMap<String, String>();
    //GoodsActivity.goodsId
    if (map2.containsKey("id")) {
      // A present but non-numeric value makes parseInt throw NumberFormatException.
      obj.goodsId = Integer.parseInt(map2.get("id"));
    }
    return map;
  }
}

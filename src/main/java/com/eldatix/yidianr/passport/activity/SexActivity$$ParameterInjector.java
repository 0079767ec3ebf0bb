/*
 * Copies the request_code parameter into a SexActivity, either from an Intent's extras or from a
 * string map. When the key is absent, the field keeps its default. Both methods return a new map
 * named for missing values.
 */
package com.eldatix.yidianr.passport.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatix.injector.api.IParameterInjector;

import java.util.HashMap;
import java.util.Map;

public final class SexActivity$$ParameterInjector<T extends SexActivity> implements IParameterInjector<T>
{
  @Override
  public Map<String,String> inject(T object, Intent intent)
  {
    Map<String,String> missingValueVars=new HashMap<String,String>();
    Bundle bundle=intent.getExtras();
    if (bundle!=null)
    {
      Object value;
      value=bundle.get("request_code");
      if (value!=null)
      {
        // The extra must be an Integer for this cast, and unboxing stores it in the int field.
        object.requestCode=(Integer)value;
      }
    }
    return missingValueVars;
  }
  
  @Override
  public Map<String,String> inject(T object, Map<String,String> parameters)
  {
    Map<String,String> missingValueVars=new HashMap<String,String>();
    if (parameters.containsKey("request_code"))
    {
      // parseInt turns the text into the int field, e.g. "2" becomes 2, and throws
      // NumberFormatException for non-numeric text.
      object.requestCode=Integer.parseInt(parameters.get("request_code"));
    }
    return missingValueVars;
  }
}

// Stand-in for Capacitor 2's Android runtime, which can't be had here: a JSON object passed to and from the web layer.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
  @Override
  public JSObject put(String key, Object value) {
    try {
      super.put(key, value);
    } catch (JSONException ex) {
      throw new IllegalArgumentException(ex);
    }
    return this;
  }
}

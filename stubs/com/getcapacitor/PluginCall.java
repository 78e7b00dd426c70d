// Stand-in for Capacitor 2's Android runtime, which can't be had here: one call from the web layer,
// with its arguments and the callback that takes what the plugin resolves.
package com.getcapacitor;

import android.webkit.ValueCallback;

public class PluginCall {
  private final JSObject data;
  private final ValueCallback<JSObject> callback;

  public PluginCall(JSObject data, ValueCallback<JSObject> callback) {
    this.data = data;
    this.callback = callback;
  }

  public String getString(String name) {
    // A value that is not a string comes back as text here, while Capacitor's getString returns
    // null for it.
    return data.has(name) ? data.optString(name) : null;
  }

  public void success() {
    success(new JSObject());
  }

  public void success(JSObject result) {
    callback.onReceiveValue(result);
  }
}

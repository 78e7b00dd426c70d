// Stand-in for Capacitor 2's Android runtime, which can't be had here: the activity that hosts the
// bridge and registers the app's plugins on it.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public class BridgeActivity extends Activity {
  private Bridge bridge;

  /**
   * Unlike Capacitor's, this init builds no web view and only registers plugins.
   */
  protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins) {
    bridge = new Bridge(this);
    for (Class<? extends Plugin> plugin : plugins) {
      bridge.registerPlugin(plugin);
    }
  }

  public Bridge getBridge() {
    return bridge;
  }
}

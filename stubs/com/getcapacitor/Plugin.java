// Stand-in for Capacitor 2's Android runtime, which can't be had here: the base of every plugin.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
  Bridge bridge;

  public Bridge getBridge() {
    return bridge;
  }

  public Activity getActivity() {
    return bridge.getActivity();
  }

  public Context getContext() {
    return bridge.getActivity();
  }
}

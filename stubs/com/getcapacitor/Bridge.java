// Stand-in for Capacitor 2's Android runtime, which can't be had here: holds the registered plugins
// by name and hands each call from the web layer to the plugin's public @PluginMethod.
package com.getcapacitor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Bridge {
  private final Activity activity;
  private final Map<String, Plugin> plugins = new HashMap<>();

  public Bridge(Activity activity) {
    this.activity = activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public void registerPlugin(Class<? extends Plugin> pluginClass) {
    try {
      Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
      plugin.bridge = this;
      plugins.put(pluginClass.getSimpleName(), plugin);
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), ex);
    }
  }

  public Plugin getPlugin(String pluginName) {
    return plugins.get(pluginName);
  }

  /**
   * Runs the method at once on the caller's thread and throws on failure; Capacitor instead queues
   * it on a plugin thread and reports errors to the call.
   */
  public void callPluginMethod(String pluginName, String methodName, PluginCall call) throws Exception {
    Plugin plugin = plugins.get(pluginName);
    if (plugin == null) {
      throw new IllegalArgumentException("No plugin " + pluginName);
    }
    java.lang.reflect.Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
    if (!method.isAnnotationPresent(PluginMethod.class)) {
      throw new IllegalArgumentException("No plugin method " + pluginName + "." + methodName);
    }
    method.invoke(plugin, call);
  }

  public void executeOnMainThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}

/*
 * Capacitor plugin that controls whether the host activity's window keeps the screen on. Each of
 * enable, disable and getState does its window work on the main thread through the bridge. Each
 * resolves its call from there with isEnabled, read back from the window's FLAG_KEEP_SCREEN_ON
 * bit. enable also shows the window over the lock screen, relaunches the app's launcher intent
 * and, from API 26, asks the keyguard to dismiss.
 */
package com.go.capacitor.keepscreenon;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

@NativePlugin(permissions = {Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.WAKE_LOCK})
public class CapacitorKeepScreenOn extends Plugin {
  private Activity activity;


  @PluginMethod
  public void enable(PluginCall call) {
    // This activity is the one later passed to requestDismissKeyguard.
    activity = getActivity();
    Context context = getContext();
    // Window flags must change on the UI thread. The call resolves inside the runnable, so it
    // settles only after the flags are applied, even though enable itself returns earlier.
    getBridge().executeOnMainThread(new Runnable() {
      @Override
      public void run() {
        Window window = getActivity().getWindow();

        // Set KeepScreenOn
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Show over the lock screen
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Reads the flag back from the window attributes, so the reported state is what the window
        // actually holds.
        Boolean isEnabled = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;

          JSObject ret = new JSObject();

          ret.put("isEnabled", isEnabled);

        call.success(ret);
      }
    });

    // Runs right after the runnable is posted, not after it has finished.
    Intent launchIntent = getLaunchIntent();
    getApp().startActivity(launchIntent);

    final KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

    // requestDismissKeyguard exists only from API 26; older devices skip the dismissal. The null
    // callback means no outcome is reported.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      km.requestDismissKeyguard(activity, null);
    }
  }

  private Activity getApp() {
    return this.getActivity();
  }

  // Returns the package's launcher intent. getLaunchIntentForPackage gives null when no launcher
  // activity is declared.
  private Intent getLaunchIntent() {
    Context context = getApp().getApplicationContext();
    String packageName = context.getPackageName();
    PackageManager packageManager = context.getPackageManager();
    return packageManager.getLaunchIntentForPackage(packageName);
  }

  @PluginMethod
  public void disable(PluginCall call) {
    activity = getActivity();

    getBridge().executeOnMainThread(new Runnable() {
      @Override
      public void run() {
        Window window = getActivity().getWindow();

        // Only keep-screen-on is cleared; FLAG_SHOW_WHEN_LOCKED, added by enable, stays set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Boolean isEnabled = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;

        JSObject ret = new JSObject();
        ret.put("isEnabled", isEnabled);
        call.success(ret);
      }
    });
  }

  @PluginMethod
  public void getState(final PluginCall call) {
    activity = getActivity();

    getBridge().executeOnMainThread(new Runnable() {
      @Override
      public void run() {
        Window window = getActivity().getWindow();

        Boolean isEnabled = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;

        JSObject ret = new JSObject();
        ret.put("isEnabled", isEnabled);
        call.success(ret);
      }
    });
  }
}

/*
 * Host activity of the Capacitor app. At creation it registers the contacts, keep-screen-on,
 * audio-toggle and unlock-screen plugins with the bridge so web code can call them.
 */
package com.orange.pad;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;

import java.util.ArrayList;

public class MainActivity extends BridgeActivity {


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The list is filled inline by an anonymous subclass's instance initializer.
    this.init(savedInstanceState, new ArrayList<Class<? extends Plugin>>() {{
      add(com.arturober.contactsplugin.ContactsPlugin.class);
      add(com.go.capacitor.keepscreenon.CapacitorKeepScreenOn.class);
      add(com.garvovex.audiotoggle.AudioToggle.class);
      add(com.dalderel.capacitor.unlockscreen.UnlockScreen.class);
    }});
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}

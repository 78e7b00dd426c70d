/*
 * Capacitor plugin that switches audio routing by a mode string. "earpiece" and "speaker" both use
 * in-communication mode and differ only in the speakerphone flag. "ringtone" sets ringtone mode
 * with a normal ringer, and "normal" restores standard mode with the speaker off.
 */
package com.garvovex.audiotoggle;

import android.content.Context;
import android.media.AudioManager;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

@NativePlugin()
public class AudioToggle extends Plugin {

    @PluginMethod
    public void setAudioMode(PluginCall call) {
        String audioMode = call.getString("mode");
        final AudioManager audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);

        // The constant is on the left, so a missing mode (null) or any unknown value matches no
        // branch. Audio is then left unchanged, yet the call still succeeds.
        if("earpiece".equals(audioMode)) {
           audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
           audioManager.setSpeakerphoneOn(false);
         } else if("speaker".equals(audioMode)) {
           audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
           audioManager.setSpeakerphoneOn(true);
         } else if("ringtone".equals(audioMode)) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        } else if("normal".equals(audioMode)) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        call.success();
    }
}

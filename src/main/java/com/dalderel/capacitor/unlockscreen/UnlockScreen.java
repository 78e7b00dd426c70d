package com.dalderel.capacitor.unlockscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

@NativePlugin(permissions = {Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD})
public class UnlockScreen extends Plugin {
    private Activity activity;
    private static final int YOUR_ID = 2569;
    private static final String YOUR_TAG = "incoming";

    private static final String CHANNEL_ID = "incoming_call";

    @PluginMethod
    public void turnScreenOn(PluginCall call) {
        final Context context = getContext();
        long when = System.currentTimeMillis();

        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    @PluginMethod
    protected boolean onNotificationProcessing(PluginCall call) {
        return false;
    }

    @PluginMethod
    public void onCall(PluginCall call) {
        Context context = getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "outgoing_call")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }

    @PluginMethod
    public void handleVOIP(PluginCall call) {
    }
}

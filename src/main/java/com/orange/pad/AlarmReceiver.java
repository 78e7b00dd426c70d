/*
 * Starts MainActivity for every broadcast it receives, without reading the intent.
 */
package com.orange.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm set by NotificationExtenderExample and brings the app up.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // NEW_TASK is needed because a receiver's context has no activity task to start into.
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

/*
 * Capacitor plugin that wakes the device for an incoming call by posting a high-importance
 * notification whose full-screen intent reopens the app's own launcher activity. onCall later
 * posts a default-priority outgoing-call notification in the same slot, replacing it. Both paths
 * get their manager through getNotificationManager, which sets up one channel per id on first use.
 * handleVOIP simply runs the turnScreenOn path.
 */
package com.dalderel.capacitor.unlockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

@NativePlugin(permissions = {Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD})
public class UnlockScreen extends Plugin {
    private Activity activity;
    // Together with NOTIFICATION_TAG this forms the one notification slot that every post in this
    // plugin writes to.
    private static final int NOTIFICATION_ID = 2569;
    private static final String NOTIFICATION_TAG = "incoming";

    private static final String CHANNEL_ID = "incoming_call";

    @PluginMethod
    public void turnScreenOn(PluginCall call) {
        final Context context = getContext();
        long when = System.currentTimeMillis();

        // REORDER_TO_FRONT brings an existing instance of the activity forward rather than
        // stacking a second one. NEW_TASK lets it start from outside an activity.
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Copies the component from the package's launcher intent, so the target is whichever
        // activity the app declares as launcher.
        intent.setComponent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setWhen(when)
                .setFullScreenIntent(PendingIntent.getActivity(context, 0, intent, 0), true);
        getNotificationManager(context, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH).notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder.build());
        call.success();
    }

    // The importance argument only takes effect when the channel is first created. A later call
    // with a different importance leaves an existing channel as it was. The channel's display name
    // is its id.
    private NotificationManager getNotificationManager(Context context, String channelId, int importance) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; each is created once and reused afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
        }
        return manager;
    }

    @PluginMethod
    protected boolean onNotificationProcessing(PluginCall call) {
        return false;
    }

    @PluginMethod
    public void onCall(PluginCall call) {
        Context context = getContext();
        // The "outgoing_call" channel is created with default importance, so this notification
        // does not carry a full-screen intent or high priority.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "outgoing_call")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(android.R.drawable.sym_call_outgoing);
        // Same tag and id as turnScreenOn, so this replaces the incoming-call notification.
        getNotificationManager(context, "outgoing_call", NotificationManager.IMPORTANCE_DEFAULT).notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder.build());
        call.success();
    }

    // The call is resolved inside turnScreenOn.
    @PluginMethod
    public void handleVOIP(PluginCall call) {
        turnScreenOn(call);
    }
}

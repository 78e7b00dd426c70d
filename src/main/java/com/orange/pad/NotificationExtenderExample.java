/*
 * OneSignal extender service that turns each received push into an incoming-call launch. It logs
 * the body, creates a silent high-importance "incoming" channel once, and promotes itself to
 * foreground with an ongoing full-screen alarm notification. It then starts MainActivity directly.
 * launchAlarmManager, launchApp and startApp are other launch routes that onNotificationProcessing
 * does not reach.
 */
package com.orange.pad;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderExample extends NotificationExtenderService {
    /**
     * Channel id used only by launchApp on API 26 and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    private static final int VERSION = 29;
    private static final String CHANNEL_NAME = "incoming";
    /**
     * Channel used by launchAppOnPush; it equals CHANNEL_NAME.
     */
    private static final String CHANNEL_ID = "incoming";


    // Fires when a push notification is received; brings the app up as an incoming call.
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        Log.d("TAG", receivedResult.payload.body);
        launchAppOnPush();

        // Returning true tells OneSignal the push was handled here, so it does not display its own
        // notification.
        return true;
    }

    private void launchAppOnPush() {
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops activities above it.
        // NEW_TASK is required because a service has no task of its own.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    getString(R.string.ringing_alarm_notification),
                    NotificationManager.IMPORTANCE_HIGH
            );
            // Passing a null sound makes the channel silent.
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
        }


        // The channel-id constructor exists only from API 26. Older versions rely on the priority
        // set below instead.
        Notification.Builder b = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(NotificationExtenderExample.this, CHANNEL_ID)
                : new Notification.Builder(NotificationExtenderExample.this));

        b.setContentTitle(getString(R.string.app_name))
                .setContentText("Incoming Call")
                .setSmallIcon(R.drawable.ic_os_notification_fallback_white_24dp)
                .setFullScreenIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, 0), true)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true);


        Notification notification = b.build();
        // Posts the notification under id 1234 and marks the service foreground, independent of
        // the full-screen intent firing.
        startForeground(1234, notification);

        // Also starts the activity directly, not only through the full-screen intent.
        startActivity(intent);
    }

    /**
     * Schedules a daily inexact broadcast to AlarmReceiver, first due about 10 s (10000 ms) from
     * now. RTC_WAKEUP wakes the device when it fires.
     */
    private void launchAlarmManager() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, 0);


        alarmMgr.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 10000,
                AlarmManager.INTERVAL_DAY,
                alarmPendingIntent);

    }

    /**
     * Posts a tappable notification that opens MainActivity with a message extra. On API 26 and
     * later the channel id is switched from the default one to NOTIFICATION_CHANNEL_ID.
     */
    private void launchApp() {
        Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
        launchIntent.putExtra("NotificationMessage", "I am from Notification");
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NotificationExtenderExample.default_notification_channel_id)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Test")
                .setContentText("Hello! This is my first push notification")
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "incoming", importance);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id is the current time truncated to int, so successive posts normally get new ids
        // and do not replace one another.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Brings MainActivity up with no notification at all.
     */
    private void startApp() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

/*
 * Feeds a push payload to the app's OneSignal extender service twice under Robolectric. It then
 * checks that the push became a single ringing call: one silent high-importance channel, one
 * ongoing alarm-category foreground notification whose full-screen intent opens MainActivity, and
 * a direct start of MainActivity.
 */
package com.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.orange.pad.MainActivity;
import com.orange.pad.NotificationExtenderExample;
import com.orange.pad.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderExampleTest {
    @Test
    public void pushBringsUpTheIncomingCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // OneSignal must resolve its extender service to NotificationExtenderExample, or pushes
        // would never reach the code under test.
        Intent extender = NotificationExtenderService.getIntent(app);
        assertEquals(NotificationExtenderExample.class.getName(), extender.getComponent().getClassName());

        // Only onCreate runs here; the push is handed straight to processJsonObject instead of
        // arriving through a start command.
        NotificationExtenderService service = Robolectric.buildService(NotificationExtenderExample.class, extender).create().get();
        JSONObject push = new JSONObject().put("alert", "Call").put("custom", new JSONObject().put("i", "push-1"));
        // Sending the same payload twice checks that a repeat push reuses the channel and replaces
        // the call instead of adding another.
        service.processJsonObject(push, false);
        service.processJsonObject(push, false);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, manager.getNotificationChannels().size());
        NotificationChannel channel = manager.getNotificationChannel("incoming");
        assertEquals(app.getString(R.string.ringing_alarm_notification), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // A null sound means the channel itself plays nothing when the call notification is
        // posted.
        assertNull(channel.getSound());

        ShadowService foreground = shadowOf(service);
        assertEquals(1234, foreground.getLastForegroundNotificationId());
        Notification call = foreground.getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), call.extras.getString(Notification.EXTRA_TITLE));
        // The text is fixed and not taken from the payload's alert, which is Call.
        assertEquals("Incoming Call", call.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_os_notification_fallback_white_24dp, call.getSmallIcon().getResId());
        assertEquals(Notification.CATEGORY_ALARM, call.category);
        // The ongoing flag keeps the call notification from being swiped away while it rings.
        assertTrue((call.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(call.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        // Handled by the extender: OneSignal posts no notification of its own.
        assertEquals(1, shadowOf(manager).size());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags are compared for equality, so any extra or missing launch flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }
}

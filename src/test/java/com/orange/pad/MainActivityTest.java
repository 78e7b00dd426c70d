/*
 * Launches MainActivity under Robolectric and calls each registered plugin through the bridge the
 * way the web layer would. It then checks what each call left in the window flags, audio settings,
 * notification manager and queue of started activities. Every test gets a fresh activity from
 * launch(). Several tests depend on call order, since each plugin call starts from the state the
 * previous one left.
 */
package com.orange.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.WindowManager.LayoutParams;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Only these two window flags are compared, so other flags on the window cannot affect the
     * assertions.
     */
    private static final int SHOWN_OVER_LOCK = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED;

    private MainActivity activity;
    private Bridge bridge;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        bridge = activity.getBridge();
    }

    private JSObject call(String plugin, String method, JSObject data) throws Exception {
        // The one-element array lets the lambda store the resolved value; the result stays null if
        // the plugin never resolves the call.
        JSObject[] result = {null};
        bridge.callPluginMethod(plugin, method, new PluginCall(data, value -> result[0] = value));
        // Idling the main looper runs anything the plugin posted to the main thread before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private int windowFlags() {
        return activity.getWindow().getAttributes().flags & SHOWN_OVER_LOCK;
    }

    @Test
    public void startRegistersThePlugins() {
        // The Bridge keys plugins by simple class name, so each lookup name must equal the
        // registered class's simple name.
        for (String name : new String[] {"ContactsPlugin", "CapacitorKeepScreenOn", "AudioToggle", "UnlockScreen"}) {
            assertEquals(name, bridge.getPlugin(name).getClass().getSimpleName());
        }
    }

    @Test
    public void keepScreenOnShowsOverTheLockScreenUntilDisabled() throws Exception {
        // With the keyguard locked, enable has to make the window show over the lock screen.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertTrue(call("CapacitorKeepScreenOn", "enable", new JSObject()).getBoolean("isEnabled"));
        assertEquals(SHOWN_OVER_LOCK, windowFlags());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call("CapacitorKeepScreenOn", "getState", new JSObject()).getBoolean("isEnabled"));

        assertFalse(call("CapacitorKeepScreenOn", "disable", new JSObject()).getBoolean("isEnabled"));
        // Disabling drops only FLAG_KEEP_SCREEN_ON; FLAG_SHOW_WHEN_LOCKED stays set.
        assertEquals(LayoutParams.FLAG_SHOW_WHEN_LOCKED, windowFlags());
        assertFalse(call("CapacitorKeepScreenOn", "getState", new JSObject()).getBoolean("isEnabled"));
    }

    @Test
    public void audioModesRouteTheCall() throws Exception {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Each row gives the mode argument, the expected audio mode and the expected speakerphone
        // state; the rows run in order on one AudioManager.
        Object[][] modes = {
            {"earpiece", AudioManager.MODE_IN_COMMUNICATION, false},
            {"ringtone", AudioManager.MODE_RINGTONE, false},
            {"normal", AudioManager.MODE_NORMAL, false},
            {"speaker", AudioManager.MODE_IN_COMMUNICATION, true},
            {"bluetooth", AudioManager.MODE_IN_COMMUNICATION, true},
            {null, AudioManager.MODE_IN_COMMUNICATION, true},
        };
        // Starting from silent lets the ringtone row show that this mode turns the ringer back to
        // normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        for (Object[] mode : modes) {
            JSObject data = mode[0] == null ? new JSObject() : new JSObject().put("mode", mode[0]);
            assertNotNull(call("AudioToggle", "setAudioMode", data));
            // The row's mode is the assertion message; for the row that sends no mode it reads
            // null.
            assertEquals(String.valueOf(mode[0]), mode[1], audio.getMode());
            assertEquals(String.valueOf(mode[0]), mode[2], audio.isSpeakerphoneOn());
            if ("ringtone".equals(mode[0])) {
                assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
            }
        }
    }

    @Test
    public void unlockScreenRingsThenTurnsToTheOutgoingCall() throws Exception {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertNotNull(call("UnlockScreen", "turnScreenOn", new JSObject()));
        Notification incoming = notifications.getNotification("incoming", 2569);
        assertEquals("incoming_call", incoming.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("incoming_call").getImportance());
        Intent fullScreen = shadowOf(incoming.fullScreenIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), fullScreen.getComponent().getClassName());
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
        // instance.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, fullScreen.getFlags());

        assertNotNull(call("UnlockScreen", "onCall", new JSObject()));
        // onCall reuses tag incoming and id 2569, so it replaces the notification and the count
        // stays at one.
        assertEquals(1, notifications.size());
        assertEquals("outgoing_call", notifications.getNotification("incoming", 2569).getChannelId());

        assertNotNull(call("UnlockScreen", "handleVOIP", new JSObject()));
        assertEquals("incoming_call", notifications.getNotification("incoming", 2569).getChannelId());
    }

    @Test
    public void alarmBringsUpTheAppAndResultScreenOpens() {
        // The receiver is called directly with the activity as its context; no alarm is scheduled
        // or fired.
        new AlarmReceiver().onReceive(activity, new Intent(activity, AlarmReceiver.class));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ResultActivity must get through create, start and resume without finishing.
        assertFalse(Robolectric.setupActivity(ResultActivity.class).isFinishing());
    }
}

/*
 * Robolectric tests of the plug-in's scheduling, clearing, notification contents and toasts.
 * Before each test the launcher activity is started, as the game would be; a test then schedules
 * through LocalNotification, fires the earliest alarm with fire, and inspects the Notification
 * posted under the key it gave.
 */
package com.misaro.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(UnityPlayerNativeActivity.class), launch).setup();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fires only the earliest alarm and idles the main looper so the receiver posts. Returns the
     * notification with id key, or null if none was posted under it.
     */
    private Notification fire(int key) {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(key);
    }

    @Test
    public void launcherStartsUnityPlayer() {
        assertTrue(UnityPlayer.currentActivity instanceof CustomUnityPlayerNativeActivity);
        // The launcher is CustomUnityPlayerNativeActivity, which logs this under tag "cpna" when
        // created.
        assertEquals("onCreate called!", ShadowLog.getLogsForTag("cpna").get(0).msg);
    }

    @Test
    public void scheduledAlarmShowsNotification() {
        new LocalNotification().sendNotification(5000L, 7, "ticker", "text", "content://sounds/bark");
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);
        // The time given is used unchanged as an RTC_WAKEUP trigger, so it is absolute wall-clock
        // time, not a delay.
        assertEquals(5000L, alarms.peekNextScheduledAlarm().triggerAtTime);

        Notification n = fire(7);
        // The title isn't an argument; the plug-in supplies "Dog" itself.
        assertEquals("Dog", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("text", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ticker", n.tickerText);
        assertEquals(Uri.parse("content://sounds/bark"), n.sound);
        // Given an explicit sound, the default-sound flag is left off.
        assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
        assertEquals(context.getResources().getIdentifier("notify_statusbar", "drawable", "com.misaro.dog"), n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // Tapping the notification opens UnityPlayerNativeActivity.
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void defaultSoundAndSameKeyReplaces() {
        LocalNotification notification = new LocalNotification();
        notification.sendNotification(1000L, 3, "first");
        notification.sendNotification(2000L, 3, "second");
        // Using the same key twice leaves a single alarm: the later call replaces the earlier, so
        // "second" at 2000 ms is what fires.
        assertEquals(1, alarms.getScheduledAlarms().size());

        Notification n = fire(3);
        assertEquals("second", n.extras.getString(Notification.EXTRA_TEXT));
        // Without a sound argument the default-sound flag is set and no URI is given.
        assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
        assertNull(n.sound);
    }

    @Test
    public void clearCancelsOnlyItsKey() {
        LocalNotification notification = new LocalNotification();
        notification.sendNotification(1000L, 1, "one");
        notification.sendNotification(2000L, 2, "two");
        notification.clearNotification(1);
        // Clearing key 1 leaves only key 2's alarm, which fire then fires.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNotNull(fire(2));
    }

    @Test
    public void toastFromAnyThreadShowsOnUiThread() throws Exception {
        Thread thread = new Thread(() -> Util.showToast("woof"));
        thread.start();
        thread.join();
        // Util.showToast from a worker thread shows nothing until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("woof", ShadowToast.getTextOfLatestToast());
    }
}

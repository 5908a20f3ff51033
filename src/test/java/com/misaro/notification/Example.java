/*
 * Plays through a player's session and prints each outcome instead of asserting. run launches the
 * game, schedules three notifications and clears one, then fires every alarm and prints the status
 * bar. Next it shows a toast from a background thread, plays GCM registering and pushing a
 * message, and prints what the game received and what is shown. Robolectric's alarm queue, main
 * looper and log carry state from step to step, so the steps depend on their order.
 */
package com.misaro.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, run under Robolectric: Android launches the game, its C# script calls the
 * plug-in, the alarms fire, and Google's GCM service pushes a registration id and a message.
 * Start it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class must extend UnityPlayerNativeActivity; setup() runs its onCreate,
        // which makes it UnityPlayer.currentActivity.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(UnityPlayerNativeActivity.class), launch).setup();

        LocalNotification plugin = new LocalNotification();
        long now = System.currentTimeMillis();
        plugin.sendNotification(now + 60000, 1, "Your dog is hungry", "Come back and feed it!");
        plugin.sendNotification(now + 120000, 2, "Walk time", "Take your dog for a walk.", "content://media/internal/audio/media/7");
        // No sound argument here gives the default sound; key 3 is then cleared, so only keys 1
        // and 2 are left to fire.
        plugin.sendNotification(now + 180000, 3, "This one is cleared");
        plugin.clearNotification(3);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        while (alarms.peekNextScheduledAlarm() != null) {
            // Fires the earliest alarm; idling the main looper delivers its broadcast, so that
            // notification is posted before the next alarm is fired.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idle();
        }
        printNotifications();

        Thread scriptThread = new Thread(() -> Util.showToast("Welcome back!"));
        scriptThread.start();
        scriptThread.join();
        // The toast is posted to the main looper from the other thread, so it only exists after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-example-id"));
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your dog found a bone!"));
        // The UnityPlayer stub logs every message sent to the game under this tag, here the
        // OnRegistered and OnMessage calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("game received: " + item.msg);
        }
        // Only the pushed message is listed, since the first print cancelled the alarm
        // notifications.
        printNotifications();
    }

    /** Plays Google's GCM service: broadcasts to the app, then runs the service that its receiver started. */
    private void push(Intent intent) throws Exception {
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts a service, and Robolectric records the start instead of running
        // it, so the service is built here from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
    }

    private void printNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Notification n = shown.getNotification();
            System.out.println("notification " + shown.getId() + ": " + n.extras.getString(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getString(Notification.EXTRA_TEXT) + " | sound "
                    + (n.sound != null ? n.sound : (n.defaults & Notification.DEFAULT_SOUND) != 0 ? "Default" : "none"));
        }
        manager.cancelAll();
    }
}

/*
 * Schedules and cancels timed local notifications for Unity code. sendNotification packs text and
 * sound into an intent for LocalNotificationReceiver and sets an alarm with it, keyed by
 * primary_key, and the shorter overloads fill in defaults and delegate to it. clearNotification
 * rebuilds the same-keyed PendingIntent to cancel that alarm. Both need
 * UnityPlayer.currentActivity to be set when called.
 */
package com.misaro.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LocalNotification {
    /**
     * Schedules a one-shot broadcast to LocalNotificationReceiver. unixtime is the alarm's
     * wall-clock time in milliseconds, not seconds.
     */
    public void sendNotification(long unixtime, int primary_key, String ticker, String content_text, String sound_path){
        Log.d("Unity", "SendNotificationStart");

        final Activity activity = UnityPlayer.currentActivity;
        final Context context = activity.getApplicationContext();

        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra("PRIMARY_KEY", primary_key);
        intent.putExtra("TICKER", ticker);
        intent.putExtra("CONTENT_TEXT", content_text);
        intent.putExtra("SOUND_PATH", sound_path);

        // Using primary_key as the request code gives each key its own PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in the new extras, so rescheduling a key replaces its alarm
        // instead of adding a second one.
        PendingIntent sender
            = PendingIntent.getBroadcast(
                context,
                primary_key,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                );

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            unixtime,
            sender
            );
    }

    public void sendNotification(long unixtime, int primary_key, String ticker, String content_text){
        // "Default" tells the receiver to use the system sound.
        sendNotification(unixtime, primary_key, ticker, content_text, "Default");
    }

    public void sendNotification(long unixtime, int primary_key, String content_text){
        // content_text doubles as the ticker.
        sendNotification(unixtime, primary_key, content_text, content_text);
    }

    public void clearNotification(int primary_key){
        Log.d("Unity", "ClearNotificationStart");

        final Activity activity = UnityPlayer.currentActivity;
        final Context context = activity.getApplicationContext();

        // No extras are needed because PendingIntent matching ignores them, so the same component
        // plus request code finds the scheduled alarm.
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(
            context,
            primary_key,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
            );
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        sender.cancel();
    }
}

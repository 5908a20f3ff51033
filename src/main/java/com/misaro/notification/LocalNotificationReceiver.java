/*
 * Turns an alarm broadcast from LocalNotification into a status-bar notification. It reads the
 * extras, looks up the title and icons by resource name, and posts the notification under
 * primary_key, so a later post with the same key replaces it. Tapping the notification opens the
 * Unity player activity.
 */
package com.misaro.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerNativeActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing key defaults to 0, which then becomes the notification id.
        int primary_key = intent.getIntExtra("PRIMARY_KEY", 0);
        String ticker = intent.getStringExtra("TICKER");
        String content_text = intent.getStringExtra("CONTENT_TEXT");
        String sound_path = intent.getStringExtra("SOUND_PATH");



        Resources resources = context.getResources();
		// Resources are found by name at run time, and getIdentifier returns 0 when the name is
		// absent, so the title then stays empty.
		int strID = resources.getIdentifier("app_name", "string", context.getPackageName());
		String content_title = "";
		if(strID != 0) {
			content_title = resources.getString(strID);
		}

        Intent contentIntent = new Intent(context, UnityPlayerNativeActivity.class);
        // The fixed request code means all these notifications share one PendingIntent to the
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE_UNITY_ACTIVITY,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
            );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(ticker);
        builder.setContentTitle(content_title);
        builder.setContentText(content_text);
        builder.setSmallIcon(resources.getIdentifier("notify_statusbar", "drawable", context.getPackageName()));

        Bitmap largeIcon = BitmapFactory.decodeResource(
            resources,
            resources.getIdentifier("notify_inner", "drawable", context.getPackageName())
            );
        builder.setLargeIcon(largeIcon);
        builder.setWhen(System.currentTimeMillis());

		// sound_path must be non-null here. "Default" uses the system sound, and anything else is
		// parsed as a sound URI, with DEFAULT_SOUND left out so it does not override that sound.
		if( sound_path.equals("Default")){
			builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		}else{
			builder.setSound(Uri.parse(sound_path));
			builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		}

        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(primary_key, builder.build());
    }
}

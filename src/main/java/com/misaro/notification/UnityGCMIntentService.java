/*
 * Forwards each GCM event that the base service dispatches to the game through Util.sendMessage,
 * naming the callback (OnRegistered, OnUnregistered, OnError or OnMessage) and passing the id or
 * text. A received message is also posted as a notification unless Util.notificationsEnabled is
 * off.
 */
package com.misaro.notification;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

public class UnityGCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Util.sendMessage("OnRegistered", registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Util.sendMessage("OnUnregistered", registrationId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Util.sendMessage("OnError", errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Null when the push has no "message" extra; the tests show the game then gets an empty
		// argument.
		String message = intent.getStringExtra("message");
		Util.sendMessage("OnMessage", message);
		// The pushed message is shown by the same receiver as local notifications; with no key, its
		// fallback id 0 applies.
		if (Util.notificationsEnabled) {
			Intent notification = new Intent(context, LocalNotificationReceiver.class);
			notification.putExtra("TICKER", message);
			notification.putExtra("CONTENT_TEXT", message);
			notification.putExtra("SOUND_PATH", "Default");
			new LocalNotificationReceiver().onReceive(context, notification);
		}
	}
}

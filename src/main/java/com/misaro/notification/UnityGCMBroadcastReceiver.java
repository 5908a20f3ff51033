package com.misaro.notification;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMBroadcastReceiver;

public class UnityGCMBroadcastReceiver extends GCMBroadcastReceiver {

	private static final String TAG
	= UnityGCMBroadcastReceiver.class.getSimpleName();

	private static final String SERVICE_NAME
	= "com.misaro.notification.UnityGCMIntentService";

	/**
	 * Gets the class name of the {@link android.content.Intent} service that will handle
     * GCM messages.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		Log.v(TAG, "getGCMIntentServiceClassName");
		// This routes GCM intents to this service class. Renaming or moving that class means
		// updating this string.
		return SERVICE_NAME;
	}
}

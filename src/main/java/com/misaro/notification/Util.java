package com.misaro.notification;

import android.text.TextUtils;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Util {

    private static final String RECEIVER_NAME = "GCMReceiver";
    public static boolean notificationsEnabled = true;


	/**
	 * Sends a message to the {@link #RECEIVER_NAME} Unity game object.
	 * 
	 * @param methodName The method name to send the message to.
	 * @param message The message to send, or {@code null} to send an empty message.
	 */
	public static void sendMessage(String methodName, String message) {
		// UnsatisfiedLinkError arises when Unity's native library is not loaded; the message is
		// dropped and the trace printed.
		try {
			// Null or empty becomes "", so the native call never gets null.
			if (TextUtils.isEmpty(message)) {
				UnityPlayer.UnitySendMessage(RECEIVER_NAME, methodName, "");
			}
			else {
				UnityPlayer.UnitySendMessage(RECEIVER_NAME, methodName, message);
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Displays a toast message on the UI thread of the current Unity activity.
	 * 
	 * @param toast The message to display.
	 */
	public static void showToast(final String toast) {
		// Toasts must be shown on the UI thread, and callers may be on any thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, toast,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}

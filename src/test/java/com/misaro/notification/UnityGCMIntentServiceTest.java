/*
 * Tests the GCM path through the stub library. push broadcasts a GCM intent, the receiver starts
 * the service, and the base service dispatches to UnityGCMIntentService; push then returns the
 * first message logged to the game. Pushed notifications are read back under id 0.
 */
package com.misaro.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityGCMIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void enableNotifications() {
        // notificationsEnabled is a static that all tests share, so it is switched back on after
        // each one.
        Util.notificationsEnabled = true;
    }

    /** Plays Google's GCM service: broadcasts the intent, then runs the service that the receiver started. */
    private String push(String action, String extra, String value) throws Exception {
        app.sendBroadcast(new Intent(action).addCategory("com.misaro.dog").putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        // Only the first logged message is returned, so a test that pushes twice must clear the
        // log in between.
        return ShadowLog.getLogsForTag("UnityPlayer").get(0).msg;
    }

    private Notification shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void pushedMessageReachesGameAndIsShown() throws Exception {
        assertEquals("GCMReceiver.OnMessage(bark)", push("com.google.android.c2dm.intent.RECEIVE", "message", "bark"));
        assertEquals("bark", shown().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void disabledNotificationsStillSendMessage() throws Exception {
        Util.notificationsEnabled = false;
        assertEquals("GCMReceiver.OnMessage(bark)", push("com.google.android.c2dm.intent.RECEIVE", "message", "bark"));
        // The message still reaches the game, but no notification is posted.
        assertNull(shown());
    }

    @Test
    public void registrationAndErrorReachGame() throws Exception {
        assertEquals("GCMReceiver.OnRegistered(reg-1)", push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-1"));
        ShadowLog.clear();
        // With neither registration_id nor unregistered present, the stub base service reports the
        // error extra through onError.
        assertEquals("GCMReceiver.OnError(SERVICE_NOT_AVAILABLE)", push("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE"));
    }

    @Test
    public void nullMessageReachesGameAsEmpty() throws Exception {
        // With no "message" extra the message is null, and the game receives it as an empty
        // argument.
        assertEquals("GCMReceiver.OnMessage()", push("com.google.android.c2dm.intent.RECEIVE", "other", "x"));
    }
}

// Stand-in for the Unity engine's UnityPlayer: the game's build brings the real one. It holds only the
// members that the plug-in calls, and logs each message that the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unity calls this method on the named GameObject; this stub only logs it.
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}

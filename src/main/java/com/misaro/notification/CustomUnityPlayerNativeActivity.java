/*
 * Extends the Unity native player activity only to log a debug line after its normal creation.
 */
package com.misaro.notification;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

public class CustomUnityPlayerNativeActivity extends UnityPlayerNativeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("cpna", "onCreate called!");
    }
}

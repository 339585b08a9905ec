package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt): writes each message the
 * app sends the game to the log.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }
}

package com.reyun.tracking.sdk;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the ad-tracking SDK: writes each call to the log. The device id is this device's
 * Android id, or an id made for this run where the device has none.
 */
public class Tracking {
    private static final String TAG = "Tracking";
    private static Application application;
    private static String runId;

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Application app, InitParameters parameters) {
        application = app;
        Log.d(TAG, "init appKey = " + parameters.appKey + " channelId = " + parameters.channelId);
    }

    public static String getDeviceId() {
        String id = application == null ? null
                : Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            if (runId == null) {
                runId = UUID.randomUUID().toString();
            }
            id = runId;
        }
        return id;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void setEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }
}

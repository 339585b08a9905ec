package com.ly.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ly.service.uc.ApiCallback;

/**
 * Tracking settings kept on the device: when tracking began, and the shipped event_12 threshold.
 */
public class TrackingPreferences {
    private static final String PREFS = "tracking_proxy_preferences";
    private static final String BEGIN_TIME = "begin_time";
    private static final String THRESHOLD = "inters_show_event12_count";

    /**
     * The time tracking began: stored on the first call, returned as stored after.
     */
    public static synchronized long getBeginTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains(BEGIN_TIME)) {
            sp.edit().putLong(BEGIN_TIME, System.currentTimeMillis()).commit();
        }
        return sp.getLong(BEGIN_TIME, 0L);
    }

    /**
     * Hands the callback the interstitial-show count within 24 h at which event_12 is reported,
     * from the manifest's meta-data.
     */
    public static void getEvent12Threshold(Context context, ApiCallback<Integer> callback) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            callback.callback(metaData.getInt(THRESHOLD));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

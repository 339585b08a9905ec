/*
 * Initialises ad tracking with the key and channel from Parms at application start, then registers
 * the account ID once tracking is set up.
 */
package com.sdk.utils;

import android.app.Application;

import com.ly.ads.TrackingProxy;

/**
 * 广告追踪初始化与注册
 */
public class InitAdSdk {

	public static void onCreate(Application application) {
		TrackingProxy.initTrackingIO(application, Parms.TRACKING_APP_KEY, Parms.UMENG_CHANNEL, true);
		TrackingProxy.registerWithAccountID();
	}
}

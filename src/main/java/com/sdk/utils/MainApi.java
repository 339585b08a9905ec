package com.sdk.utils;

import android.app.Activity;

/**
 * 闪屏时先把 context 交给 AdManager
 */
public class MainApi {

	public static void onCreate(Activity activity) {
		AdManager.onCreate(activity);
	}
}

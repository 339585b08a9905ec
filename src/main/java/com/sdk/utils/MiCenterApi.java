/*
 * Starts the Xiaomi login flow; only a true result records the login with tracking and then tells
 * AdManager, in that order.
 */
package com.sdk.utils;

import android.app.Activity;

import com.ly.ads.TrackingProxy;
import com.ly.service.uc.MiUserCenterProxy;

/**
 * 小米账号登录
 */
public class MiCenterApi {

	private static final String TAG = "MiCenterApi";

	public static void onCreate(Activity activity) {
		MiUserCenterProxy.login(activity, result -> {
			MainUtils.show_log(TAG, "登录结果 : " + result);
			if (result) {
				TrackingProxy.setLoginSuccessBusiness();
				AdManager.on_login_success();
			}
		});
	}
}

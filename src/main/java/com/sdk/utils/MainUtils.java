/*
 * Wraps logging, Umeng custom events and one shared Random used for ad-probability draws.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class MainUtils {

	private static final Random random = new Random();

	public static void show_log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showExceptionLog(String tag, Exception e) {
		Log.e(tag, "出现异常 : " + e, e);
	}

	/**
	 * 友盟自定义事件
	 */
	public static void onUmenEvent(Context context, String event_id) {
		MobclickAgent.onEvent(context, event_id);
	}

	/**
	 * 返回 [0, max) 的随机数
	 */
	public static int get_random_int(int max) {
		return random.nextInt(max);
	}

	/**
	 * rate is a percentage: the draw is 0 to 99, so 30 passes on 30 of the 100 values, 0 never
	 * passes and 100 always does.
	 */
	public static boolean can_show_ad_by_rate(int rate) {
		return rate > get_random_int(100);
	}
}

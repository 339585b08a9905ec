/*
 * Loads Xiaomi mediation interstitial ads and shows the most recently loaded one on request,
 * keeping every piece of state in static fields shared with one listener instance. onCreate must
 * run first with an Activity, because the load path casts the context to Activity. Load and show
 * requests both go through mHandler as delayed messages, so each kind of request replaces any
 * pending one of the same kind. A successful load callback stores the ad and sets isReady, and
 * show_ad plays it only then. Dismissals, clicks and failures each schedule the next load.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class InterstitialAD implements MMAdInterstitial.InsertAdListener,
		MMInterstitialAd.AdInsertActionListener {

	/**
	 * The context is cast to Activity in load_ad; any other context makes the load throw, and the
	 * catch there only prints the trace.
	 */
	public static Context mContext;
	private static InterstitialAD mListener;
	private static MMAdInterstitial mInterstitialAd;
	public static MMInterstitialAd mAd;
	/**
	 * Set to true only in onInsertAdLoaded; load_ad, dismissal, load errors and render failures
	 * all clear it.
	 */
	private static boolean isReady = false;
	private static String[] id_list;
	/**
	 * Forwarded to every AdManager callback; only the two-argument show_ad_delay changes it, so
	 * later shows reuse the last value.
	 */
	private static int reward_type = -1;
	private static final String TAG = "InterstitialAD";
	private static final int LOAD_AD = 1;
	private static final int SHOW_AD = 0;
	private static int id_index = 0;

	public static void onCreate(Context context) {
		mContext = context;
		init();
	}

	/** Cycles through the comma separated position ids. */
	private static String get_id() {
		if (id_list == null) {
			// Split only once, so changes to Parms.INTERSTITIAL_POS_ID after the first load are
			// ignored.
			id_list = Parms.INTERSTITIAL_POS_ID.split(",");
			MainUtils.show_log(TAG, "get_id ===> id_list is null");
		}
		// The modulo wraps the counter around the list: with "a,b,c", the fifth call has id_index
		// 4 and returns id_list[1], "b".
		String id = id_list[id_index % id_list.length];
		id_index++;
		MainUtils.show_log(TAG, "get_id ===> " + id);
		return id;
	}

	private static void init() {
		mListener = new InterstitialAD();
		load_ad();
	}

	public static void load_ad_delay(long show_delay) {
		// Dropping the pending LOAD_AD makes repeated calls collapse into one load, timed from the
		// last call.
		mHandler.removeMessages(LOAD_AD);
		mHandler.sendEmptyMessageDelayed(LOAD_AD, show_delay);
	}

	private static void load_ad() {
		try {
			// Each load builds a new MMAdInterstitial with the next position id, so successive
			// retries rotate through the ids.
			mInterstitialAd = new MMAdInterstitial(
					((Activity) mContext).getApplication(), get_id());
			mInterstitialAd.onCreate();
			MMAdConfig adConfig = new MMAdConfig();
			adConfig.supportDeeplink = true;
			adConfig.imageHeight = ViewUtils.get_phone_width_or_height(
					mContext, false);
			adConfig.imageWidth = ViewUtils.get_phone_width_or_height(
					mContext, true);
			adConfig.viewWidth = 450;
			adConfig.viewHeight = 300;
			adConfig.setInsertActivity((Activity) mContext);
			mInterstitialAd.load(adConfig, mListener);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The result arrives through the listener, so the ad counts as not ready until
		// onInsertAdLoaded runs.
		isReady = false;
	}

	public static void show_ad_delay(long show_delay) {
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, show_delay);
	}

	public static void show_ad_delay(int type, long show_delay) {
		reward_type = type;
		show_ad_delay(show_delay);
	}

	private static void show_ad() {
		MainUtils.show_log(TAG, "show_ad");
		// When no ad is ready, a load is scheduled in 1000 ms and the show request is dropped, not
		// queued.
		if (!isReady) {
			load_ad_delay(1000);
			return;
		}
		try {
			mAd.show(mListener);
			if ("mig".equals(Parms.UMENG_CHANNEL)) {
				TrackingProxy.reportIntersShowed();
			}
		} catch (Exception e) {
			MainUtils.showExceptionLog(TAG, e);
		}
	}

	private static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_AD:
				show_ad();
				break;
			case LOAD_AD:
				load_ad();
				break;
			default:
				break;
			}
		};
	};

	/** 插屏广告取消展示回调 */
	@Override
	public void onAdDismissed() {
		MainUtils.show_log(TAG, "onAdDismissed");
		// Click and dismiss both post LOAD_AD, so a dismissal soon after a click replaces the
		// click's pending load.
		load_ad_delay(1000);
		isReady = false;
		AdManager.onInterAdClose(reward_type);
	}

	/** 插屏广告点击事件回调 */
	@Override
	public void onAdClicked() {
		MainUtils.show_log(TAG, "onAdClick");
		load_ad_delay(1000);
		AdManager.onInterAdClick(reward_type);
	}

	/** 插屏广告显示回调 */
	@Override
	public void onAdShow() {
		MainUtils.show_log(TAG, "onAdPresent");
		AdManager.onInterAdShow(reward_type);
	}

	/** 插屏广告拉取成功回调 */
	@Override
	public void onInsertAdLoaded(List<MMInterstitialAd> mAds) {
		if (mAds != null && mAds.size() > 0) {
			// Only the first ad of the list is kept; any others are discarded.
			mAd = mAds.get(0);
			isReady = true;
		} else {
			// An empty or null list is handled like a load error: 10000 ms plus
			// get_random_int(10000) before retrying.
			load_ad_delay(MainUtils.get_random_int(10000) + 10000);
		}
		MainUtils.show_log(TAG, "ad loaded");
	}

	/** 插屏广告拉取失败回调 */
	@Override
	public void onInsertAdLoadError(MMAdError mmAdError) {
		MainUtils.show_log(TAG, "onAdFailed : " + mmAdError.errorMessage);
		MainUtils.show_log(TAG, "onAdFailed : " + mmAdError.errorCode);
		load_ad_delay(MainUtils.get_random_int(10000) + 10000);
		isReady = false;
	}

	public static void onPause() {

	}

	public static void onResume() {

	}

	public static void onDestroy() {

	}

	@Override
	public void onAdRenderFail(int code, String errMsg) {
		// The failed ad is not shown again: a new one loads as after a load error.
		load_ad_delay(MainUtils.get_random_int(10000) + 10000);
		isReady = false;
	}

}

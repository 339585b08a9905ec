/*
 * Shows a Xiaomi template ad inside an overlay window added through WindowManager, without
 * preloading: each show request creates a new MMAdTemplate and loads it straight into the
 * container. Show and hide requests pass through mHandler as SHOW_AD and HIDE_AD messages, each
 * replacing a pending one of the same kind. getContainer builds the window views once, and
 * showAdVisible and hideAd then reuse root and params, re-adding the window at full width or at
 * zero size. Load errors and SDK errors hide the window and fall back to FullScreenInterAd after
 * 500 ms. onCreate must run first so mListner and mContext exist.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class NativeInterAd implements MMAdTemplate.TemplateAdListener,
		MMTemplateAd.TemplateAdInteractionListener {
	/**
	 * Holds the frame the template renders into; once it is set, getContainer returns it without
	 * rebuilding windowManager, root or params.
	 */
	public static FrameLayout container;
	public static NativeInterAd mListner;
	public final static String TAG = "NativeInterAd";
	public static MMAdTemplate mAdTemplate;
	/**
	 * windowManager, root and params stay null until the first showAd; a hideAd before that fails
	 * at params and the inner catch logs it.
	 */
	static WindowManager windowManager;
	static FrameLayout root;
	static LayoutParams params;
	private static MMTemplateAd mAd;
	private static String[] id_list;
	private static Context mContext;
	private static final int SHOW_AD = 0;
	private static final int HIDE_AD = 1;

	public static void onCreate(Context c) {
		mContext = c;
		init_ad();
	}

	/** Cycles through the comma separated position ids. */
	private static String get_id() {
		if (id_list == null) {
			id_list = Parms.NATIVE_INTER_POS_ID.split(",");
			MainUtils.show_log(TAG, "get_id ===> id_list is null");
		}
		// id_index is declared at the end of the class and only this method advances it, rotating
		// through the position ids.
		String id = id_list[id_index % id_list.length];
		id_index++;
		MainUtils.show_log(TAG, "get_id ===> " + id);
		return id;
	}

	public static void onPause() {

	}

	public static void onResume() {

	}

	public static void onDestroy() {
	}

	private static void init_ad() {
		mListner = new NativeInterAd();
	}

	public static void post_show_ad_delay(long postDelay) {
		MainUtils.show_log(TAG, "贴片广告 : postShowAd");
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, postDelay);
	}

	private static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_AD:
				showAd();
				break;
			case HIDE_AD:
				hideAd();
				break;
			default:
				break;
			}
		};
	};

	/** Shrinks the overlay window to zero size instead of removing it. */
	private static void hideAd() {
		try {
			// While Parms.launchPause is true, the hide is postponed and checked again every 5000
			// ms.
			if (Parms.launchPause) {
				post_hide_ad(5000);
				return;
			}
			try {
				// Hiding keeps the window attached but sized 0 by 0 dp, so showAdVisible can bring
				// it back with the same root.
				params.height = ViewUtils.dip2px(mContext, 0);
				params.width = ViewUtils.dip2px(mContext, 0);
				if (root == null) {
					root = new FrameLayout(mContext);
				}
				try {
					// Adding a view that is already attached throws, so the old one is removed
					// first; the exception when it is not attached is ignored.
					windowManager.removeViewImmediate(root);
				} catch (Exception e2) {
				}
				windowManager.addView(root, params);
			} catch (Exception e) {
				MainUtils.show_log(TAG, "信息流广告 :  hideAd 出现异常");
				e.printStackTrace();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	private static FrameLayout getContainer(final Context context) {
		if (container != null) {
			return container;

		}
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		root = new FrameLayout(context);

		params = new WindowManager.LayoutParams();
		params.width = ViewUtils.getPhoneWidth(context);
		// The overlay is an application window, laid out with the params built here and centred on
		// screen.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSPARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		// FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL keeps the overlay from taking key focus and
		// passes touches outside it to the windows behind.
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| LayoutParams.FLAG_TRANSLUCENT_STATUS;
		params.gravity = Gravity.CENTER;

		// A 20 by 20 dp ImageView aligned right is added after the tip frame, so it draws on top;
		// no image or click handler is set on it here.
		ImageView img = new ImageView(context);

		FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parm.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		parm.width = params.width;

		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgParams.gravity = Gravity.RIGHT;

		imgParams.width = ViewUtils.dip2px(context, 20);
		imgParams.height = ViewUtils.dip2px(context, 20);
		FrameLayout tip = new FrameLayout(context);
		img.setLayoutParams(imgParams);
		root.addView(tip);
		root.addView(img);
		// The returned tip frame, not root, becomes the template container; root is what gets
		// added to the window.
		return tip;

	}

	private static void showAdVisible() {
		root.setVisibility(View.VISIBLE);
		// Restores full width and wrap-content height, undoing the zero size that hideAd sets.
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = ViewUtils.getPhoneWidth(mContext);
		try {
			windowManager.removeViewImmediate(root);
		} catch (Exception e2) {
		}
		windowManager.addView(root, params);
		// Runs on every show and again from onAdLoaded, re-adding the window each time.
		windowManager.updateViewLayout(root, params);
	}

	public static void post_hide_ad(long postDelay) {
		mHandler.removeMessages(HIDE_AD);
		mHandler.sendEmptyMessageDelayed(HIDE_AD, postDelay);
	}

	private static void showAd() {
		try {
			// A new template object with the next position id is made for every show; no loaded ad
			// is kept between shows.
			mAdTemplate = new MMAdTemplate(
					((Activity) mContext).getApplication(), get_id());
			mAdTemplate.onCreate();
			MMAdConfig adConfig = new MMAdConfig();
			container = getContainer(mContext);
			adConfig.imageHeight = ViewUtils.get_phone_width_or_height(
					mContext, false);
			adConfig.imageWidth = ViewUtils.get_phone_width_or_height(
					mContext, true);
			adConfig.setTemplateContainer(container);
			MainUtils.show_log(TAG, "原生广告开始展示...");
			// The window becomes visible before the load starts; a load error hides it again after
			// 500 ms.
			showAdVisible();
			mAdTemplate.load(adConfig, mListner);
			if ("mig".equals(Parms.UMENG_CHANNEL)) {
				TrackingProxy.reportIntersShowed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or loading the ad switches to the full-screen
			// interstitial after 500 ms.
			FullScreenInterAd.show_ad_delay(500);
		}
	}

	@Override
	public void onTemplateAdLoaded(List<MMTemplateAd> list) {
		MainUtils.show_log(TAG, "onTemplateAdLoaded...");
		// An empty list is only logged: no hide and no fallback is scheduled.
		if (list.isEmpty()) {
			Log.e(TAG, "get ad error : ad list is empty");
		} else {
			mAd = list.get(0);
			// The ad is shown as soon as it loads, with the same listener receiving its
			// interaction callbacks.
			mAd.showAd(mListner);
		}
	}

	@Override
	public void onTemplateAdLoadError(MMAdError mmAdError) {
		MainUtils.show_log(TAG, "贴片广告 : onTemplateAdLoadError : "
				+ mmAdError.errorMessage);
		MainUtils.show_log(TAG, "贴片广告 : onTemplateAdLoadError : "
				+ mmAdError.errorCode);
		post_hide_ad(500);
		FullScreenInterAd.show_ad_delay(500);
	}

	@Override
	public void onError(MMAdError mmAdError) {
		MainUtils.show_log(TAG, "贴片广告 : onAdFailed : " + mmAdError.errorMessage);
		MainUtils.show_log(TAG, "贴片广告 : onAdFailed : " + mmAdError.errorCode);
		post_hide_ad(500);
		FullScreenInterAd.show_ad_delay(500);
	}

	@Override
	public void onAdShow() {
		MainUtils.show_log(TAG, "贴片广告 : onAdPresent");
		AdManager.check_banner_showing();
	}

	@Override
	public void onAdClicked() {
		MainUtils.show_log(TAG, "贴片广告 : onAdClick");
		post_hide_ad(1000);
		// Clicks are reported to AdManager with the fixed type 1.
		AdManager.onInterAdClick(1);
		AdManager.check_banner_showing();
	}

	@Override
	public void onAdDismissed() {
		MainUtils.show_log(TAG, "贴片广告 : onAdDismissed");
		post_hide_ad(500);
		AdManager.check_banner_showing();
	}

	@Override
	public void onAdLoaded() {
		MainUtils.show_log(TAG, "贴片广告 : onAdLoaded ");
		// Reapplies full width and wrap-content height once the ad has loaded, re-adding the
		// window.
		showAdVisible();
	}

	@Override
	public void onAdRenderFailed() {
		MainUtils.show_log(TAG, "贴片广告 : onAdRenderFailed");
		post_hide_ad(500);
	}

	private static int id_index = 0;

}

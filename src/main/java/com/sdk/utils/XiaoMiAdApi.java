/*
 * Creates the six Xiaomi ad types for the activity, then hands one instance to AdManager in both
 * channel slots, so AdManager's banner, interstitial, video, exit and pay requests come back here
 * and go on to the ad classes or the Xiaomi game center. The static lifecycle methods fan out to
 * every ad class in the same order. mActivity, set first in onCreate, is what on_app_exit and
 * do_pay use.
 */
package com.sdk.utils;

import android.app.Activity;

import com.ly.service.uc.MiUserCenterProxy;
import com.sdk.ads.BannerAD;
import com.sdk.ads.FullScreenInterAd;
import com.sdk.ads.FullVideoAd;
import com.sdk.ads.RewardVideoAD;
import com.sdk.ads.ZixuanranAd;
import com.sdk.ads.ZixuanranBannerAd;
import com.sdk.interfaces.ICommonMethod;
import com.sdk.listener.DialogButtonListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * 小米渠道: 创建广告, 并作为 AdManager 的广告和支付渠道
 */
public class XiaoMiAdApi implements ICommonMethod {

	private static final String TAG = "XiaoMiAdApi";
	private static Activity mActivity;

	public static void onCreate(Activity activity) {
		mActivity = activity;
		BannerAD.onCreate(activity);
		ZixuanranBannerAd.onCreate(activity);
		ZixuanranAd.onCreate(activity);
		FullScreenInterAd.onCreate(activity);
		FullVideoAd.onCreate(activity);
		RewardVideoAD.onCreate(activity);
		XiaoMiAdApi api = new XiaoMiAdApi();
		AdManager.onCreate(activity, api, api);
	}

	public static void onResume() {
		// 游戏回到前台, 开屏和隐藏广告不必再等
		Parms.launchPause = false;
		BannerAD.onResume();
		ZixuanranBannerAd.onResume();
		ZixuanranAd.onResume();
		FullScreenInterAd.onResume();
		FullVideoAd.onResume();
		RewardVideoAD.onResume();
	}

	public static void onPause() {
		// Set before the ads pause and cleared by onResume before they resume, so it spans the
		// whole time the game is in the background.
		Parms.launchPause = true;
		BannerAD.onPause();
		ZixuanranBannerAd.onPause();
		ZixuanranAd.onPause();
		FullScreenInterAd.onPause();
		FullVideoAd.onPause();
		RewardVideoAD.onPause();
	}

	public static void onDestroy() {
		BannerAD.onDestroy();
		ZixuanranBannerAd.onDestroy();
		ZixuanranAd.onDestroy();
		FullScreenInterAd.onDestroy();
		FullVideoAd.onDestroy();
		RewardVideoAD.onDestroy();
	}

	@Override
	public void on_app_exit() {
		MiUserCenterProxy.exitGame(mActivity, result -> {
			MainUtils.show_log(TAG, "退出游戏 : " + result);
			if (result) {
				// Runs the EXIT_APP action directly with no dialog; a false result keeps the game
				// running.
				new DialogButtonListener(DialogButtonListener.EXIT_APP).onClick(null, 0);
			}
		});
	}

	@Override
	public void post_show_video(int position, long delay_time) {
		RewardVideoAD.playVideoDelay(position, delay_time);
	}

	@Override
	public void post_show_full_video(long delay_time) {
		FullVideoAd.show_ad_delay(delay_time);
	}

	@Override
	public void post_show_banner(int position, long delay_time) {
		ZixuanranBannerAd.post_show_ad_delay(delay_time);
		// 原生横幅没加载成功时, 显示横幅容器, 让它的备用横幅能被看到
		if (!ZixuanranBannerAd.banner_load_success) {
			BannerAD.post_show_banner_visible(delay_time);
		}
	}

	@Override
	public void post_hide_banner_invisible(int position, long delay_time) {
		BannerAD.post_hide_banner_invisible(delay_time);
		// 原生横幅的隐藏会排下一次展示, 只在它加载成功时才调用
		if (ZixuanranBannerAd.banner_load_success) {
			ZixuanranBannerAd.post_hide_ad(delay_time);
		}
	}

	@Override
	public void post_show_inter(int position, long delay_time) {
		// Same draw as can_show_ad_by_rate: rate 50 picks the feed interstitial about half the
		// time, 100 always and 0 never.
		if (Parms.native_inter_rate > MainUtils.get_random_int(100)) {
			ZixuanranAd.post_show_ad_delay(delay_time);
		} else {
			FullScreenInterAd.show_ad_delay(position, delay_time);
		}
	}

	@Override
	public void post_set_banner_position(boolean topOrBottom) {
		BannerAD.post_set_banner_position(topOrBottom);
	}

	@Override
	public void do_pay(final String pay_point) {
		MiBuyInfo buyInfo = new MiBuyInfo();
		// The order id is the pay point plus the current millisecond time, so two buys of one
		// product in different milliseconds get different ids.
		buyInfo.setCpOrderId(pay_point + "_" + System.currentTimeMillis());
		buyInfo.setProductCode(pay_point);
		buyInfo.setCount(1);
		MiCommplatform.getInstance().miUniPay(mActivity, buyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				MainUtils.show_log(TAG, "支付结果 : " + pay_point + " code = " + code);
				// Code 0 sends OnPaySuccess and any other code OnPayFailed, each with the pay
				// point as the argument.
				UnityPlayer.UnitySendMessage(RewardUtils.GAME_OBJECT, code == 0 ? "OnPaySuccess" : "OnPayFailed", pay_point);
			}
		});
	}
}

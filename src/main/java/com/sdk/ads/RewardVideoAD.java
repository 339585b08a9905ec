/*
 * Preloads one Xiaomi mediation reward video and plays it when asked, with all state in static
 * fields shared with one listener instance made in onCreate, which needs an Activity. loadVideo
 * drops the held ad, builds a new MMAdRewardVideo with the next position id and loads it;
 * onRewardVideoAdLoaded keeps the ad and attaches the listener. playVideoDelay records the reward
 * type and posts SHOW_VIDEO, and playVideo either shows the held ad or shows a toast and schedules
 * a reload. Closing the ad grants the reward, resets the type and reloads after 500 ms, while
 * GameManager.handler receives message 0 on reward and 1 on skip or close.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gamecontrol.GameManager;
import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.RewardUtils;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * Reward video wrapper. At most one loaded ad is held, in m_video_ad. reward_type is the value the
 * last playVideoDelay call supplied.
 */
public class RewardVideoAD implements MMRewardVideoAd.RewardVideoAdInteractionListener,
		MMAdRewardVideo.RewardVideoAdListener {

	private static RewardVideoAD mListener;
	private static Context mContext;
	/**
	 * Replaced on every load, so only the most recent request's worker is referenced.
	 */
	private static MMAdRewardVideo videoAdWorker;
	private final static String TAG = "RewardVideoAD";
	private static MMRewardVideoAd m_video_ad;
	private static String[] id_list;
	private static int reward_type = -1;

	public static void onCreate(Context context) {
		mContext = context;
		init();
	}

	public static void onPause() {

	}

	public static void onResume() {

	}

	public static void onDestroy() {
		try {
			MainUtils.show_log(TAG, "destroy");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Cycles through the comma separated position ids. */
	private static String get_id() {
		if (id_list == null) {
			id_list = Parms.REWARD_VIDEO_POS_ID.split(",");
			MainUtils.show_log(TAG, "get_id ===> id_list is null");
		}
		String id = id_list[id_index % id_list.length];
		id_index++;
		MainUtils.show_log(TAG, "get_id ===> " + id);
		return id;
	}

	private static void init() {
		mListener = new RewardVideoAD();
		MainUtils.show_log(TAG, "init_video_ad");
		try {
			loadVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadVideoDelay(long postDelay) {
		// Pending loads are replaced, so a burst of calls produces one load, timed from the last
		// call.
		mHandler.removeMessages(LOAD_AD);
		mHandler.sendEmptyMessageDelayed(LOAD_AD, postDelay);
	}

	private static void loadVideo() {
		// Cleared first so a play that runs before the new ad arrives finds null and takes the
		// toast-and-reload path.
		m_video_ad = null;
		MainUtils.show_log(TAG, "loadVideo");
		try {
			videoAdWorker = new MMAdRewardVideo(((Activity) mContext)
					.getApplication(), get_id());
			videoAdWorker.onCreate();
			MMAdConfig adConfig = new MMAdConfig();
			adConfig.supportDeeplink = true;
			adConfig.imageHeight = ViewUtils.get_phone_width_or_height(
					mContext, false);
			adConfig.imageWidth = ViewUtils
					.get_phone_width_or_height(mContext, true);
			adConfig.viewWidth = ViewUtils
					.get_phone_width_or_height(mContext, true);
			adConfig.viewHeight = ViewUtils.get_phone_width_or_height(mContext,
					false);
			// The reward count, name and user id are fixed values passed to the SDK with every
			// load.
			adConfig.rewardCount = 5;
			adConfig.rewardName = "金币";
			adConfig.userId = "test1234";
			adConfig.setRewardVideoActivity((Activity) mContext);
			// Every requested orientation but landscape, including unspecified (-1), asks for
			// vertical video.
			int orien = ((Activity) mContext).getRequestedOrientation();
			adConfig.videoOrientation = orien == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL
					: MMAdConfig.Orientation.ORIENTATION_VERTICAL;
			Log.e(TAG, "video orientation is : " + adConfig.videoOrientation);
			videoAdWorker.load(adConfig, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building or starting the load is retried after 10000 ms plus
			// get_random_int(10000).
			loadVideoDelay(MainUtils.get_random_int(10000) + 10000);
		}
	}

	private static final int SHOW_VIDEO = 0;
	private static final int LOAD_AD = 1;

	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_VIDEO:
				playVideo();
				break;
			case LOAD_AD:
				loadVideo();
				break;
			default:
				break;
			}
		};
	};

	private static void playVideo() {
		MainUtils.show_log(TAG, "showVideo");
		try {
			if (m_video_ad != null) {
				if ("mig".equals(Parms.UMENG_CHANNEL)) {
					TrackingProxy.reportRewardShowed();
				}
				// The held ad is not cleared after showing; it is dropped only when the next
				// loadVideo runs, which onAdClosed schedules.
				m_video_ad.showAd((Activity) mContext);
			} else {
				// Without a loaded ad, the play request is dropped, a reload is scheduled in 1000
				// ms and a toast is shown.
				loadVideoDelay(1000);
				ViewUtils.post_show_toast("暂无广告");
			}
		} catch (Exception e) {
			loadVideoDelay(1000);
			MainUtils.show_log(TAG, "showVideo 出现异常");
			e.printStackTrace();
		}
	}

	public static void playVideoDelay(int index, long postDelay) {
		// The type is stored before the show runs, so it stays set even if the show fails, until
		// onAdClosed resets it.
		reward_type = index;
		mHandler.removeMessages(SHOW_VIDEO);
		mHandler.sendEmptyMessageDelayed(SHOW_VIDEO, postDelay);
	}

	private static int id_index = 0;

	@Override
	public void onAdShown(MMRewardVideoAd ad) {
		MainUtils.show_log(TAG, "Video is start");
		AdManager.onVideoAdShow(reward_type);

	}

	@Override
	public void onAdVideoSkipped(MMRewardVideoAd ad) {
		// A skip sends message 1 to GameManager.handler, the same message a close sends, and
		// grants nothing here.
		GameManager.handler.sendEmptyMessage(1);
	}

	@Override
	public void onAdVideoComplete(MMRewardVideoAd view) {

	}

	@Override
	public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
		// Message 0 goes to GameManager.handler; RewardUtils.giveReward is called separately in
		// onAdClosed.
		GameManager.handler.sendEmptyMessage(0);
	}

	@Override
	public void onAdClicked(MMRewardVideoAd ad) {
		MainUtils.show_log(TAG, "ad is clicked");
		AdManager.onVideoAdClick(reward_type);
	}

	@Override
	public void onAdClosed(MMRewardVideoAd ad) {
		// The reward is granted on close using reward_type, independent of onAdReward. The type is
		// then reset to -1, so later callbacks without a new play report -1.
		AdManager.onVideoAdClose(reward_type);
		RewardUtils.giveReward(reward_type);
		reward_type = -1;
		MainUtils.show_log(TAG, "ad is dismissed");
		// The next video starts loading 500 ms after the close, which also discards the shown ad
		// in loadVideo.
		loadVideoDelay(500);
		GameManager.handler.sendEmptyMessage(1);
	}

	@Override
	public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
		MainUtils.show_log(TAG, "ad is onAdError : " + mmAdError.errorMessage);
		MainUtils.show_log(TAG, "ad is onAdError : " + mmAdError.errorCode);
		// An error during playback schedules a reload with the same 10000 to 20000 ms delay used
		// for load failures.
		loadVideoDelay(MainUtils.get_random_int(10000) + 10000);
	}

	@Override
	public void onRewardVideoAdLoadError(MMAdError mmAdError) {

		MainUtils.show_log(TAG, "ad load failed" + mmAdError.errorMessage);
		MainUtils.show_log(TAG, "ad load failed" + mmAdError.errorCode);
		loadVideoDelay(MainUtils.get_random_int(10000) + 10000);
	}

	@Override
	public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
		MainUtils.show_log(TAG, "ad is loaded");
		m_video_ad = ad;
		// The listener is attached as soon as the ad arrives, so show, click, reward, skip and
		// close callbacks all reach this class.
		m_video_ad.setInteractionListener(mListener);
	}

}

/*
 * Keeps its own static state, ids and handler apart from FullScreenInterAd, so the two never share
 * an ad or a pending message. onCreate must come first: it stores the context that load_ad and
 * show_ad cast to Activity and starts the first load. A show request either shows the ready ad or,
 * if none is ready, queues a load in one second. A close or any failure queues the next load, and
 * a click queues nothing.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * Same flow as FullScreenInterAd, but ids come from INTERSTITIAL_VIDEO_POS_ID, sizes are converted
 * with px2dip, and AdManager is only told of the show and asked about the banner.
 */
public class FullVideoAd implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    private static final String TAG = "FullVideoAd";
    public static Context mContext;
    private static MMAdFullScreenInterstitial mFullScreenInterstitialAd;
    /**
     * Holds the latest loaded ad; show_ad uses it only while isReady is set, and onDestroy
     * releases it.
     */
    public static MMFullScreenInterstitialAd mAd;

    private static FullVideoAd mListener;
    private static boolean isReady = false;

    //显示出广告
    private static final int SHOW_AD = 0;
    //加载广告
    private static final int LOAD_AD = 1;
    /**
     * Bound to the Looper of the thread that initializes this class, so every posted load and show
     * runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    load_ad();
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    private static String[] id_list;
    private static int id_index = 0;

    /**
     * Round-robin over the ids, split once on first use; with "a,b" successive loads use a, b, a,
     * b.
     */
    private static String get_id() {
        if (id_list == null) {
            id_list = Parms.INTERSTITIAL_VIDEO_POS_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        String result = id_list[id_index % id_list.length];
        id_index++;

        MainUtils.show_log(TAG, "get_id ===> " + result);

        return result;
    }

    //初始化插页广告
    private static void init() {
        mListener = new FullVideoAd();
        load_ad();
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    /**
     * Releases only the current ad; messages already posted to mHandler stay queued.
     */
    public static void onDestroy() {
        if (mAd != null) {
            mAd.onDestroy();
        }
    }

    public static void load_ad_delay(long delayMillisecond) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayMillisecond);
    }

    private static void load_ad() {
        try {
            // A new loader per load. A context that is not an Activity throws here; the exception
            // is only printed, and unlike a load error no retry is queued.
            mFullScreenInterstitialAd = new MMAdFullScreenInterstitial(((Activity) mContext).getApplication(), get_id());
            mFullScreenInterstitialAd.onCreate();
            MMAdConfig builder = new MMAdConfig();
            builder.supportDeeplink = true;
            // Each pixel size from get_phone_width_or_height (true for width, false for height) is
            // converted with ViewUtils.px2dip before it goes to the SDK.
            builder.imageHeight = ViewUtils.px2dip(mContext,ViewUtils.get_phone_width_or_height(mContext, false));
            builder.imageWidth = ViewUtils.px2dip(mContext,ViewUtils.get_phone_width_or_height(mContext, true));
            builder.viewWidth = ViewUtils.px2dip(mContext,ViewUtils.get_phone_width_or_height(mContext, true));
            builder.viewHeight = ViewUtils.px2dip(mContext, ViewUtils.get_phone_width_or_height(mContext, false));
            builder.setInsertActivity((Activity) mContext);
            mFullScreenInterstitialAd.load(builder, mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared once the load is started, so a show before the loaded callback arrives triggers
        // a reload instead of showing the previous ad.
        isReady = false;
    }

    private static int reward_type = -1;

    public static void show_ad_delay(long delayMillisecond) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delayMillisecond);
    }

    public static void show_ad_delay(int for_reward_type, long delayMillisecond) {
        reward_type = for_reward_type;
        show_ad_delay(delayMillisecond);
    }

    private static void show_ad() {
        MainUtils.show_log(TAG, "show_ad");
        // When no ad is ready the show request is dropped and a load runs in one second; the show
        // itself is not retried.
        if (isReady) {
            try {
                // The listener is set on the ad itself so its shown and close callbacks reach this
                // class.
                mAd.setInteractionListener(mListener);
                mAd.showAd((Activity) mContext);
                if ("mig".equals(Parms.UMENG_CHANNEL)) {
                    TrackingProxy.reportIntersShowed();
                }
            } catch (Exception e) {
                MainUtils.showExceptionLog(TAG, e);
            }

        } else {
            // 未加载成功加载一下
            load_ad_delay(1 * 1000);
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MainUtils.show_log(TAG, "onFullScreenInterstitialAdLoaded");
        // A null ad leaves the class not ready but, unlike a load error, queues no retry.
        if (mmFullScreenInterstitialAd != null) {
            MainUtils.show_log(TAG, "ad load success~ ");
            isReady = true;
            // The ad it replaces has closed or failed: it is released.
            if (mAd != null) {
                mAd.onDestroy();
            }
            mAd = mmFullScreenInterstitialAd;
        } else {
            MainUtils.show_log(TAG, "mmFullScreenInterstitialAd is null, load ad failed ");
            isReady = false;
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        MainUtils.show_log(TAG, "onFullScreenInterstitialAdLoadError : " + mmAdError.errorCode);
        MainUtils.show_log(TAG, "onFullScreenInterstitialAdLoadError : " + mmAdError.errorMessage);
        load_ad_delay(10000 + MainUtils.get_random_int(10000));
        isReady = false;
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MainUtils.show_log(TAG, "onAdShown : ");
        // The show is handed to AdManager (it gates the next resume splash) before banner
        // visibility is checked.
        AdManager.on_full_video_show();
        AdManager.check_banner_showing();
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // A click only logs and queues no reload, so the next load comes from the close.
        MainUtils.show_log(TAG, "onAdClicked : ");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MainUtils.show_log(TAG, "onAdVideoComplete : ");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MainUtils.show_log(TAG, "onAdClosed : ");
        // The next ad is queued 3 s ahead before AdManager is asked about the banner.
        load_ad_delay(3000);
        AdManager.check_banner_hiding();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MainUtils.show_log(TAG, "onAdVideoSkipped : ");
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
        MainUtils.show_log(TAG, "onAdRenderFail : ");
        // The failed ad is not shown again: a new one loads as after a load error.
        load_ad_delay(10000 + MainUtils.get_random_int(10000));
        isReady = false;
    }
}

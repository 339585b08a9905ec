/*
 * Shows a native feed ad as a banner laid over the current activity's window, driven by one static
 * Handler that carries show, hide and button-animation messages. A show request builds a loader
 * for the next configured slot id and loads it with the single listener instance. The load
 * callbacks inflate the banner layout, bind the ad's text and images, and register the views with
 * the ad SDK. Closing, clicking or an error hides the banner, and hide_ad posts another show after
 * a delay, so the cycle repeats. onCreate must run first with an Activity context, because the
 * show and binding paths cast the stored context to Activity.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the load, interaction and video listener for every ad, while all state is
 * static, so the process holds one banner at a time.
 */
public class ZixuanranBannerAd implements MMAdFeed.FeedAdListener, MMFeedAd.FeedAdInteractionListener, MMFeedAd.FeedAdVideoListener {

    public static final String TAG = "ZixuanranBannerAd";
    /**
     * True only after a non-empty load has been laid out; each failure callback sets it back to
     * false.
     */
    public static boolean banner_load_success;
    public static MMAdFeed mAdTemplate;
    /**
     * Set from the first entry of a successful load before the views are bound, since
     * on_ad_load_success reads it throughout.
     */
    private static MMFeedAd mAd;
    /**
     * Null until the first successful load, which is why the animation loop checks it before
     * animating.
     */
    private static TextView mCTAView;
    /**
     * Stored by onCreate and later cast to Activity for the application, window and view lookups.
     */
    private static Context mContext;

    /**
     * Message codes for mHandler; each post first removes pending messages with the same code, so
     * at most one of each is queued.
     */
    private static final int SHOW_AD = 0;
    private static final int HIDE_AD = 1;
    private static final int LOOP_ANIM = 2;
    public static ZixuanranBannerAd mListner;

    /**
     * Must precede any posted show, since showAd and the callbacks rely on mContext and mListner.
     */
    public static void onCreate(Context context) {
        mContext = context;
        init_ad();
    }

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that loads this
     * class; the view work in these cases needs that to be the main thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    showAd();
                    break;
                case HIDE_AD:
                    hide_ad();
                    break;
                case LOOP_ANIM:
                    loop_banner_btn_anim();
                    break;
            }
        }
    };

    /**
     * Slot ids parsed once from the comma-separated Parms.NATIVE_BANNER_ID, plus a counter that
     * walks them in turn.
     */
    private static String[] id_list = null;
    private static int id_index = 0;

    /**
     * Hands out ids round-robin: with "a,b,c", successive calls return a, b, c, then a again.
     */
    private static String get_id() {
        if (id_list == null) {
            id_list = Parms.NATIVE_BANNER_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        String id = id_list[id_index % id_list.length];
        id_index++;
        MainUtils.show_log(TAG, "get_id ===> " + id);
        return id;
    }

    private static void init_ad() {
        mListner = new ZixuanranBannerAd();
    }


    /**
     * Replaces any pending show, so repeated calls push the show later instead of queueing several
     * loads.
     */
    public static void post_show_ad_delay(long delay) {
        MainUtils.show_log(TAG, "贴片广告 : postShowAd");
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay);
    }


    /**
     * Same replace-then-post pattern for hiding; the callbacks pass 500 ms.
     */
    public static void post_hide_ad(long delay) {
        mHandler.removeMessages(HIDE_AD);
        mHandler.sendEmptyMessageDelayed(HIDE_AD, delay);
    }

    /**
     * Waits in 2 s steps while an interstitial is flagged as shown. Otherwise it creates a fresh
     * loader for the next id on each call and requests images sized to the screen; the result
     * arrives in onFeedAdLoaded or onFeedAdLoadError.
     */
    private static void showAd() {
        try {
            if (AdManager.inter_ad_has_showed) {
                post_show_ad_delay(2000);
                return;
            }
            mAdTemplate = new MMAdFeed(((Activity) mContext).getApplication(), get_id());
            mAdTemplate.onCreate();
            MMAdConfig mmAdConfig = new MMAdConfig();
            // 设置原生视频高度
            mmAdConfig.imageHeight = ViewUtils.get_phone_width_or_height(mContext, false);
            // 设置原生视频宽度
            mmAdConfig.imageWidth = ViewUtils.get_phone_width_or_height(mContext, true);
            MainUtils.show_log(TAG, "原生广告开始展示...");
            mAdTemplate.load(mmAdConfig, mListner);

        } catch (Exception e) {
            e.printStackTrace();
            MainUtils.show_log(TAG, "原生广告 展示异常...");
            post_show_ad_delay(10000 + MainUtils.get_random_int(10000));
        }
    }

    /**
     * The banner is added straight to the window's decor view, so it sits above the activity's own
     * content.
     */
    private static ViewGroup getDecorView() {
        return (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
    }

    /**
     * The inflated root view and its inner container, which is registered as the ad's click view.
     */
    private static ViewGroup nativeView = null;
    private static View pannelView = null;


    /**
     * Removes the banner if one is attached, then in every case schedules the next show after the
     * configured interval plus a random extra and reports a close, even when nothing was showing,
     * as on the call from on_ad_load_success.
     */
    public static void hide_ad() {
        if (nativeView != null) {
            getDecorView().removeView(nativeView);
            nativeView = null;

        }

        Parms.BANNER_IS_SHOWING = false;
        post_show_ad_delay(Parms.BANNER_SHOW_INTERVAL + MainUtils.get_random_int(10000));
        AdManager.onBannerAdClose(1);
    }

    /**
     * The lifecycle hooks do nothing, so messages already queued on mHandler stay in place.
     */
    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onDestroy() {

    }

    /**
     * Resolves resources by name at runtime instead of through an R class; an unknown name gives
     * 0.
     */
    private int getLayoutResourceId(String str) {
        return mContext.getResources().getIdentifier(str, "layout", mContext.getPackageName());
    }

    private int getIdResourceId(String str) {
        return mContext.getResources().getIdentifier(str, "id", mContext.getPackageName());
    }


    // 原生广告

    private static void loop_banner_btn_anim() {
        if (Parms.need_banner_zoom == 0) {// 横幅不需要动画
            MainUtils.show_log(TAG, "横幅 不需要缩放 ... ");
            return;
        }
        Animation show_down = AnimationUtils.loadAnimation(mContext, ViewUtils.getResourceId("anim",
                "show_down"));
        Animation show_up = AnimationUtils.loadAnimation(mContext, ViewUtils.getResourceId("anim",
                "show_up"));
        if (mCTAView != null) {
            mCTAView.startAnimation(show_down);
            // fillAfter keeps each animation's end state on the view between ticks.
            show_down.setFillAfter(true);

            mCTAView.startAnimation(show_up);
            show_up.setFillAfter(true);
        }

        mHandler.removeMessages(LOOP_ANIM);
        mHandler.sendEmptyMessageDelayed(LOOP_ANIM, 500);
    }

    /**
     * Clears any previous banner first so that only one layout stays attached, then inflates into
     * the decor view and sizes both the root and the container to the portrait screen width by 60
     * dp.
     */
    private void on_ad_load_success() {
        Activity activity = (Activity) mContext;
        hide_ad();
        LayoutInflater.from(activity)
                .inflate(getLayoutResourceId("activity_native_text_icon_512_512"),
                        getDecorView());
        nativeView = activity.findViewById(getIdResourceId("oppo_native_banner_root"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.getPortraitPhoneWidth(mContext), ViewUtils.dip2px(activity,
                60));
        FrameLayout.LayoutParams pannelViewParams = new FrameLayout.LayoutParams(ViewUtils.getPortraitPhoneWidth(mContext), ViewUtils.dip2px(activity,
                60));

        // Combines vertical and horizontal placement: BANNER_IN_TOP false with position 1 gives
        // BOTTOM | CENTER_HORIZONTAL, and any position other than 0 to 2 adds no horizontal flag.
        int gravityHorizontal = 0;
        if (Parms.BANNER_IN_TOP) {
            gravityHorizontal = Gravity.TOP;
        } else {
            gravityHorizontal = Gravity.BOTTOM;
        }
        switch (Parms.BANNER_HORIZONTAL_POSITION) {
            case 0:// 左
                gravityHorizontal |= Gravity.LEFT;
                MainUtils.show_log(TAG, "横幅在左边");
                break;
            case 1:// 中
                gravityHorizontal |= Gravity.CENTER_HORIZONTAL;
                MainUtils.show_log(TAG, "横幅在中间");
                break;
            case 2:// 右
                gravityHorizontal |= Gravity.RIGHT;
                MainUtils.show_log(TAG, "横幅在右边");
                break;
        }
        layoutParams.gravity = gravityHorizontal;
        pannelViewParams.gravity = gravityHorizontal;

        pannelView = nativeView.findViewById(getIdResourceId("native_ad_container"));
        pannelView.setLayoutParams(pannelViewParams);


        // Settings 1 and 2 enlarge only the root, by 60 dp x 30 dp or by 120 dp x 60 dp, while the
        // container keeps the plain 60 dp height.
        if (Parms.native_ad_click_area == 1) {
            layoutParams.width += ViewUtils.dip2px(activity, 60);
            layoutParams.height += ViewUtils.dip2px(activity, 30);
            // 扩大高和宽
        }
        if (Parms.native_ad_click_area == 2) {
            layoutParams.width += ViewUtils.dip2px(activity, 120);
            layoutParams.height += ViewUtils.dip2px(activity, 60);
        }
        nativeView.setLayoutParams(layoutParams);
        // The activity's findViewById finds these views because the layout was just inflated into
        // its decor view.
        TextView titleText = activity.findViewById(getIdResourceId("title_tv"));
        titleText.setText(mAd.getTitle());
        TextView descText = activity.findViewById(getIdResourceId("desc_tv"));
        descText.setText(mAd.getDescription());
        ImageView logoImg = activity.findViewById(getIdResourceId("logo_iv"));
        if (mAd.getAdLogo() != null)
            logoImg.setImageBitmap(mAd.getAdLogo());
        ImageView iconImg = activity.findViewById(getIdResourceId("icon_iv"));
        // Only the first image is used, and only when the ad has one.
        if (mAd.getImageList().size() > 0) {
            Glide.with(activity)
                    .load(mAd.getImageList().get(0).getUrl())
                    .into(iconImg);
        }
        ImageView closeBtn = activity.findViewById(getIdResourceId("close_btn"));
        // Closing hides the banner after 500 ms, and hide_ad then queues the next show.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_hide_ad(500);
            }
        });

        MainUtils.show_log(TAG, "mAd.getBrand() : " + mAd.getBrand());
        MainUtils.show_log(TAG, "mAd.getCTAText() : " + mAd.getCTAText());
        MainUtils.show_log(TAG, "mAd.getDspName() : " + mAd.getDspName());
        MainUtils.show_log(TAG, "mAd.getAdType() : " + mAd.getAdType());
        MainUtils.show_log(TAG, "mAd.getTitle() : " + mAd.getTitle());
        MainUtils.show_log(TAG, "mAd.getDescription() : " + mAd.getDescription());
        MainUtils.show_log(TAG, "mAd.getVideoCoverImage() : " + mAd.getVideoCoverImage());
        // The container is the only click view and the call-to-action button the only creative
        // view.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(pannelView);
        List<View> creativeViews = new ArrayList<View>();
        mCTAView = activity.findViewById(getIdResourceId("action_bn"));
        mCTAView.setText(mAd.getCTAText());
        creativeViews.add(mCTAView);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(0, 0); //对控件大小进行设置
        // 注册广告视图及交互、视频监听器
        mAd.registerView(mContext, nativeView, pannelView, clickViews, creativeViews,
                imgLayoutParams, mListner, mListner);
        // Starts the button animation loop once the ad is bound.
        loop_banner_btn_anim();
    }

    /**
     * An empty list counts as a failure: it retries after at least 10 s and asks BannerAD to load
     * in 500 ms. Otherwise BannerAD's banner is hidden, the first ad is laid out, and only then
     * are the flags set and the show reported.
     */
    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        MainUtils.show_log(TAG, "onTemplateAdLoaded...");
        if (list.isEmpty()) {
            banner_load_success = false;
            post_show_ad_delay(10000 + MainUtils.get_random_int(10000));
            BannerAD.load_ad_delay(500);
            Log.e(TAG, "get ad error : ad list is empty");
        } else {
            BannerAD.hide_banner_invisible();
            mAd = list.get(0);
            on_ad_load_success();
            banner_load_success = true;
            AdManager.onBannerAdShow(1);
            Parms.BANNER_IS_SHOWING = true;
        }
    }

    /**
     * Hides after 500 ms, clears the showing flag, asks BannerAD to load in 500 ms and retries
     * this banner after at least 10 s.
     */
    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        banner_load_success = false;
        MainUtils.show_log(TAG, "贴片广告 : onFeedAdLoadError : " + mmAdError.errorMessage);
        MainUtils.show_log(TAG, "贴片广告 : onFeedAdLoadError : " + mmAdError.errorCode);
        post_hide_ad(500);
        Parms.BANNER_IS_SHOWING = false;
        BannerAD.load_ad_delay(500);
        post_show_ad_delay(10000 + MainUtils.get_random_int(10000));
    }

    @Override
    public void onAdShown(MMFeedAd mmFeedAd) {
        MainUtils.show_log(TAG, "贴片广告 : onAdShown");

        // The tracking report is sent only for the "mig" channel value.
        if ("mig".equals(Parms.UMENG_CHANNEL)) {
            TrackingProxy.reportBannerShowed();
        }
    }

    /**
     * A click hides the banner after 500 ms, and hide_ad then queues the next show.
     */
    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        MainUtils.show_log(TAG, "贴片广告 : onAdClicked");
        post_hide_ad(500);
        Parms.BANNER_IS_SHOWING = false;
        AdManager.onBannerAdClick(1);

    }

    /**
     * Same recovery as a load error; the showing flag is cleared when hide_ad runs.
     */
    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
        banner_load_success = false;
        BannerAD.load_ad_delay(500);
        MainUtils.show_log(TAG, "贴片广告 : onAdError : " + mmAdError.errorMessage);
        MainUtils.show_log(TAG, "贴片广告 : onAdError : " + mmAdError.errorCode);
        post_hide_ad(500);
        post_show_ad_delay(10000 + MainUtils.get_random_int(10000));
    }

    /**
     * The video callbacks below only log and do not change banner state.
     */
    @Override
    public void onVideoLoaded(int i) {
        MainUtils.show_log(TAG, "贴片广告 : onVideoLoaded : ");

    }

    @Override
    public void onVideoStart() {
        MainUtils.show_log(TAG, "贴片广告 : onVideoStart : ");
    }

    @Override
    public void onVideoPause() {
        MainUtils.show_log(TAG, "贴片广告 : onVideoPause : ");
    }

    @Override
    public void onVideoResume() {
        MainUtils.show_log(TAG, "贴片广告 : onVideoResume : ");
    }

    @Override
    public void onVideoCompleted() {
        MainUtils.show_log(TAG, "贴片广告 : onVideoCompleted : ");
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
        MainUtils.show_log(TAG, "贴片广告 : onProgressUpdate : ");
    }

    @Override
    public void onVideoError(MMAdError mmAdError) {
        MainUtils.show_log(TAG, "贴片广告 : onVideoError : " + mmAdError.errorMessage);
        MainUtils.show_log(TAG, "贴片广告 : onVideoError : " + mmAdError.errorCode);

    }

}

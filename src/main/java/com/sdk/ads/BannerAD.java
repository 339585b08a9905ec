/*
 * Keeps one FrameLayout in its own application window over the activity and fills it with banner
 * ads from the mediation SDK, cycling through the comma-separated ids in Parms.BANNER_POS_ID. All
 * state is static, and every delayed action goes through mHandler, where each post first removes
 * pending messages of the same kind so only the latest delay counts. onCreate has to run first: it
 * stores the context that load_ad casts to Activity and builds the window and container that the
 * show, hide and position methods use without null checks. The SDK callbacks keep the cycle going,
 * since each show, click, dismissal and failure path calls load_ad_delay again.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.HashSet;
import java.util.List;

/**
 * banner 广告
 */

public class BannerAD implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {

    private static final String ADTAG = "BannerAD";

    /**
     * One listener instance, made in init, is handed both to the SDK load call and to the loaded
     * ad's show call, so every banner callback arrives on it.
     */
    private static BannerAD mListener;
    private static MMAdBanner mAdBanner;
    private static MMBannerAd mBannerAd;
    private static FrameLayout mAdContainer;
    private static WindowManager windowManager;
    private static Context mContext;
    /**
     * Records each view added to the window manager, so removal calls removeView only for a view
     * that was added; removing a view that is not attached throws.
     */
    private static HashSet<View> windowsContainView = new HashSet<View>();
    /**
     * Shared by bannerLayout and set_banner_position; the latter rewrites its gravity and pushes
     * it to the window with updateViewLayout.
     */
    private static WindowManager.LayoutParams params;
    private static FrameLayout.LayoutParams ban_par;

    //加载广告
    private static final int LOAD_AD = 0;
    //显示出广告
    private static final int SHOW_AD_VISIBLE = 1;
    //隐藏广告
    private static final int HIDE_AD_INVISIBLE = 2;
    //设置广告的位置
    private static final int SET_BANNER_POSITION = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this class's static
     * initializer, so BannerAD must first be touched on a thread with a Looper, normally the main
     * thread; every delayed view change then runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case SHOW_AD_VISIBLE:
                    show_banner_visible();
                    break;
                case HIDE_AD_INVISIBLE:
                    hide_banner_invisible();
                    break;
                case SET_BANNER_POSITION:
                    set_banner_position();
                    break;
            }
        }
    };

    /**
     * Set by bannerLayout and cleared by onDestroy, so the window is added at most once between
     * the two.
     */
    private static boolean bannerIsInit = false;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onDestroy() {
        // The window goes with the activity: the next onCreate lays the banner out on its own.
        bannerWindowManagerRemoveOrAddView(windowManager, mAdContainer, params, false);
        // With windowManager null, set_banner_position returns at once until bannerLayout runs
        // again.
        windowManager = null;
        bannerIsInit = false;
    }

    private static String[] id_list;
    private static int id_index = 0;

    /**
     * Round-robin over the ids. The list is split once on first use, so later changes to
     * Parms.BANNER_POS_ID are not seen; with "a,b" successive calls return a, b, a, b.
     */
    private static String get_id() {
        if (id_list == null) {
            id_list = Parms.BANNER_POS_ID.split(",");
            MainUtils.show_log(ADTAG, "get_id ===> id_list is null");
        }
        String result = id_list[id_index % id_list.length];
        id_index++;

        MainUtils.show_log(ADTAG, "get_id ===> " + result);

        return result;
    }

    // 初始化banner广告
    private static void init() {
        mListener = new BannerAD();
        bannerLayout();
    }

    /**
     * 延迟加载banner广告
     *
     * @param delayMillisecond
     */
    public static void load_ad_delay(long delayMillisecond) {
        // 显示
        if (delayMillisecond > 1000) {
            // The container is made visible one second before the load fires: a delay of 25000
            // shows at 24000 and loads at 25000. A delay of 1000 or less schedules no show.
            post_show_banner_visible(delayMillisecond - 1000);
        }
        MainUtils.show_log(ADTAG, "load_ad_delay :" + delayMillisecond);
        // Only the latest load request stays pending, so several callbacks asking for a load in a
        // row yield a single load.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayMillisecond);
    }

    /**
     * 加载广告
     */
    private static void load_ad() {
        // When ZixuanranBannerAd.banner_load_success is set, no load starts and no retry is
        // scheduled, so loading stops until some caller asks again.
        if (ZixuanranBannerAd.banner_load_success) {
            return;
        }
        try {
            // A new loader per load, with the next id from get_id. A context that is not an
            // Activity throws here and ends in the catch below.
            mAdBanner = new MMAdBanner(((Activity) mContext).getApplication(), get_id());
            // Empties the container so the old banner is gone before the SDK renders the new one
            // into it.
            mAdContainer.removeAllViews();
            MMAdConfig builder = new MMAdConfig();
            builder.supportDeeplink = true;
            builder.imageWidth = 640;
            builder.imageHeight = 320;
            builder.viewWidth = 600;
            builder.viewHeight = 60;
            // The SDK renders the banner into mAdContainer, which already sits in the banner
            // window.
            builder.setBannerContainer(mAdContainer);
            builder.setBannerActivity((Activity) mContext);
            MainUtils.show_log(ADTAG, "start load banner  ");
            mAdBanner.load(builder, mListener);
        } catch (Exception e) {
            MainUtils.showExceptionLog(ADTAG, e);
            // Any failure to start the load retries after 10 s plus
            // MainUtils.get_random_int(10000) ms; being over 1000, that delay also schedules a
            // show one second earlier.
            load_ad_delay(10000 + MainUtils.get_random_int(10000));
        }
    }

    /**
     * 关闭banner广告
     */
    public static void hide_banner_invisible() {
        MainUtils.show_log(ADTAG, "hide_banner_invisible  ");
        // While Parms.launchPause is set, the hide is re-posted every second and runs only once
        // the flag clears.
        if (Parms.launchPause) {
            MainUtils.show_log(ADTAG, "hide_banner_invisible failed app in pause ");
            post_hide_banner_invisible(1000);
            return;
        }
        // Hiding only marks the container GONE; its window stays attached.
        Parms.BANNER_IS_SHOWING = false;
        mAdContainer.setVisibility(View.GONE);
    }

    public static void post_hide_banner_invisible(long delayMillisecond) {
        mHandler.removeMessages(HIDE_AD_INVISIBLE);
        mHandler.sendEmptyMessageDelayed(HIDE_AD_INVISIBLE, delayMillisecond);
    }

    /**
     * 显示banner广告
     */
    public static void show_banner_visible() {
        // While AdManager.inter_ad_has_showed is set, the show is re-posted every 2 s.
        // BANNER_IS_SHOWING is set by onAdShow, not here.
        if (AdManager.inter_ad_has_showed) {
            post_show_banner_visible(2000);
            return;
        }
        mAdContainer.setVisibility(View.VISIBLE);
    }

    public static void post_show_banner_visible(long delayMillisecond) {
        MainUtils.show_log(ADTAG, "post_show_banner_visible  :" + delayMillisecond);
        mHandler.removeMessages(SHOW_AD_VISIBLE);
        mHandler.sendEmptyMessageDelayed(SHOW_AD_VISIBLE, delayMillisecond);
    }

    /**
     * 布局广告
     */
    private static void bannerLayout() {
        // Runs once per activity. Later onCreate calls before its onDestroy reuse the existing window
        // and container.
        if (bannerIsInit) {
            MainUtils.show_log(ADTAG, "横幅布局已经加载还不用重复加载....");
            return;
        }
        bannerIsInit = true;
        mAdContainer = new FrameLayout(mContext);
        MainUtils.show_log(ADTAG, "banner Layout(final Activity activity){");
        windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Width is the portrait phone width from ViewUtils; height follows the banner's content.
        params.width = ViewUtils.getPortraitPhoneWidth(mContext);
        // Added through the WindowManager of an Activity context, which fills in that activity's
        // window token for an application window, so the banner window lives with the activity.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the banner reach the activity behind it, and
        // NOT_FOCUSABLE keeps key input and focus with the activity.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Only a starting value: set_banner_position replaces it from Parms right after the add.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        ban_par = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Makes the container exactly as wide as its window.
        ban_par.width = params.width;
        mAdContainer.setLayoutParams(ban_par);

        // The add must come before set_banner_position, whose updateViewLayout throws for a view
        // that is not attached to the window manager, and that exception is not caught there.
        bannerWindowManagerRemoveOrAddView(windowManager, mAdContainer, params, true);

        // 首次加载后设置下广告位置
        set_banner_position();

        // 显示横幅容器
        show_banner_visible();

    }

    // 设置banner在顶部还是底部
    public static void post_set_banner_position(boolean new_banner_in_top) {
        // The flag is stored at once but applied 500 ms later; several calls within that time
        // collapse into one update with the last value.
        Parms.BANNER_IN_TOP = new_banner_in_top;
        mHandler.removeMessages(SET_BANNER_POSITION);
        mHandler.sendEmptyMessageDelayed(SET_BANNER_POSITION, 500);
    }

    private static void set_banner_position() {
        // Between onDestroy and the next bannerLayout the request is dropped, but the flag stays
        // in Parms and the next bannerLayout applies it.
        if (windowManager == null) {
            return;
        }
        if (Parms.BANNER_IN_TOP == false) {
            params.gravity = Gravity.BOTTOM;
            ban_par.gravity = Gravity.BOTTOM;
            MainUtils.show_log(ADTAG, "底部横幅");
        } else {
            params.gravity = Gravity.TOP;
            ban_par.gravity = Gravity.TOP;
            MainUtils.show_log(ADTAG, "顶部横幅");
        }

        // Horizontal position: 0 is left, 2 is right, and any other value centers. For example
        // BANNER_IN_TOP true with position 2 gives TOP|RIGHT.
        switch (Parms.BANNER_HORIZONTAL_POSITION) {
            case 0:
                params.gravity |= Gravity.LEFT;
                ban_par.gravity |= Gravity.LEFT;
                MainUtils.show_log(ADTAG, "横幅在左边");
                break;
            default:
                params.gravity |= Gravity.CENTER_HORIZONTAL;
                ban_par.gravity |= Gravity.CENTER_HORIZONTAL;
                MainUtils.show_log(ADTAG, "横幅在中间");
                break;
            case 2:
                params.gravity |= Gravity.RIGHT;
                ban_par.gravity |= Gravity.RIGHT;
                MainUtils.show_log(ADTAG, "横幅在右边");
                break;
        }

        if (mAdContainer != null) {
            // Pushes the rebuilt gravity to the already attached banner window.
            windowManager.updateViewLayout(mAdContainer, params);
        }
    }

    /**
     * Adds the view and records it, or removes it only if recorded. Any exception is logged and
     * swallowed, so a failed add leaves the view unrecorded.
     */
    private static void bannerWindowManagerRemoveOrAddView(WindowManager manager, View view, WindowManager.LayoutParams par, boolean isAdd) {
        try {
            if (isAdd) {
                windowManager.addView(view, par);
                windowsContainView.add(view);
            } else {
                // The membership check keeps a repeated onDestroy, or one before any add, from
                // calling removeView on a view that is not attached.
                if (windowsContainView.contains(view)) {
                    manager.removeView(view);
                    windowsContainView.remove(view);
                }
            }
        } catch (Exception e) {
            MainUtils.showExceptionLog(ADTAG, e);
        }

    }


    /**
     * MMBannerAd.AdBannerActionListener
     */
    @Override
    public void onAdShow() {
        MainUtils.show_log(ADTAG, "onAdShow");
        // The next load is queued while this banner is on screen, BANNER_SHOW_INTERVAL plus a
        // random part from now; the container stays visible meanwhile.
        load_ad_delay(Parms.BANNER_SHOW_INTERVAL + MainUtils.get_random_int(10000)); // 在播放时提取下一个广告

        Parms.BANNER_IS_SHOWING = true;

        // Reported only when the channel string equals "mig".
        if ("mig".equals(Parms.UMENG_CHANNEL)) {
            TrackingProxy.reportBannerShowed();
        }
    }

    @Override
    public void onAdClicked() {
        MainUtils.show_log(ADTAG, "onAdClicked");
        // The container is hidden after 500 ms, then shown again one second before the next load.
        // With an interval of 30000 and a random 4000, the load fires at 34000 and the show at
        // 33000, replacing the show load_ad_delay posted for the same time.
        post_hide_banner_invisible(500);

        Parms.BANNER_IS_SHOWING = false;

        // 再加载下一个横幅广告
        long load_new_time = Parms.BANNER_SHOW_INTERVAL + MainUtils.get_random_int(10000);
        load_ad_delay(load_new_time);
        // 加载前1秒再显示
        post_show_banner_visible(load_new_time - 1000);
    }

    @Override
    public void onAdDismissed() {
        MainUtils.show_log(ADTAG, "onAdDismissed");
        // Unlike a click, a dismissal leaves the container visible; only the reload and the show
        // are scheduled.
        Parms.BANNER_IS_SHOWING = false;

        // 再加载下一个横幅广告
        long load_new_time = Parms.BANNER_SHOW_INTERVAL + MainUtils.get_random_int(10000);
        load_ad_delay(load_new_time);
        // 加载前1秒再显示
        post_show_banner_visible(load_new_time - 1000);
    }

    @Override
    public void onAdRenderFail(int errorCode, String message) {
        MainUtils.show_log(ADTAG, "onAdRenderFail : " + message);
        // A render failure retries after 10 s plus the random part, the same as a load error.
        load_ad_delay(10000 + MainUtils.get_random_int(10000));
    }

    /**
     * BannerAdListener
     */
    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        MainUtils.show_log(ADTAG, "onBannerAdLoaded");
        // A null or empty result counts as a failure: hide after 500 ms and retry.
        if (list == null || list.size() <= 0) {
            post_hide_banner_invisible(500);
            //再加载一个横幅广告
            load_ad_delay(10000 + MainUtils.get_random_int(10000));
            return;
        }
        MainUtils.show_log(ADTAG, "onBannerAdLoaded  ===> show");
        // Only the first ad is shown; it is kept in mBannerAd, and its show callbacks come to
        // mListener.
        mBannerAd = list.get(0);
        mBannerAd.show(mListener);
    }

    /**
     * 横幅广告加载失败
     *
     * @param mmAdError
     */
    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        MainUtils.show_log(ADTAG, "横幅 onAdFailed : " + mmAdError.errorMessage);
        MainUtils.show_log(ADTAG, "横幅 onAdFailed : " + mmAdError.errorCode);
        load_ad_delay(10000 + MainUtils.get_random_int(10000));
    }

}

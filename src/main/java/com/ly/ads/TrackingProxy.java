/*
 * Static front for the tracking SDK, where initTrackingIO must run first because it stores the
 * Application, the debug flag and a start time that later calls read. Each ad-show report method
 * maps to a fixed event name and goes through report, which logs in debug mode and then sends the
 * event. Account registration is held back until ten seconds after init by posting it to a
 * main-thread handler that is created on first use. Interstitial shows are also counted in private
 * preferences on a background thread. While the counted shows fall inside a 24-hour window, a
 * further event is sent once the count reaches a threshold that is fetched asynchronously.
 */
package com.ly.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

public class TrackingProxy {
    /**
     * Set by initTrackingIO; reportIntersShowed needs it to open preferences and throws while it
     * is still null.
     */
    public static Application application;
    public static boolean debugMode;
    /**
     * Milliseconds taken at the end of initTrackingIO; while it is still 0, registerWithAccountID
     * sees a huge offset and registers at once.
     */
    public static Long startTime = 0L;

    /**
     * tracking 初始化方法
     *
     * @param application 必传
     * @param appKey      必传
     * @param channelId   必传
     * @param debugMode   是否开启调试日志
     */
    public static void initTrackingIO(Application application,
                                      String appKey,
                                      String channelId,
                                      boolean debugMode) {
        if (application == null
                || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(channelId)) {
            throw new RuntimeException("init parameter cannot be empty");
        }
        TrackingProxy.application = application;
        TrackingProxy.debugMode = debugMode;
        // Debug mode is applied before the SDK init call, so init itself runs with it.
        Tracking.setDebugMode(debugMode);
        InitParameters init = new InitParameters();
        init.appKey = appKey;
        init.channelId = channelId;
        Tracking.initWithKeyAndChannelId(application, init);
        TrackingProxy.startTime = System.currentTimeMillis();
        // The returned begin time is discarded here; the call uses the same TrackingPreferences
        // lookup that reportIntersShowed later reads for its 24-hour window.
        TrackingPreferences.getBeginTime(TrackingProxy.application);
    }

    /**
     * 注册tracking 使用tracking生成的设备Id
     */
    public static void registerWithAccountID() {
        registerWithAccountID(Tracking.getDeviceId());
    }

    /**
     * 注册tracking 使用开发者自定义设备Id
     */
    public static void registerWithAccountID(String accountID) {
        // Worked example: called 3 s after init, offset is 3000, so registration is posted to the
        // main thread 7000 ms later, 10 s after init.
        long offset = System.currentTimeMillis() - startTime;
        if (offset < 10000) {
            // 初始化后10秒内，延迟到主线程注册
            Runnable task = () -> {
                Tracking.setRegisterWithAccountID(accountID);
            };
            // The handler is built lazily on the main looper and then reused through
            // TrackingThreads for later delayed registrations.
            if (TrackingThreads.mainHandler == null) {
                TrackingThreads.mainHandler = new Handler(Looper.getMainLooper());
            }
            TrackingThreads.mainHandler.postDelayed(task, 10000 - offset);
        } else {
            Tracking.setRegisterWithAccountID(accountID);
        }
    }

    /**
     * 设置登录用户 tracking生成的设备Id
     */
    public static void setLoginSuccessBusiness() {
        Tracking.setLoginSuccessBusiness(Tracking.getDeviceId());
    }

    /**
     * 设置登录用户
     */
    public static void setLoginSuccessBusiness(String accountID) {
        Tracking.setLoginSuccessBusiness(accountID);
    }

    /**
     * 上报 banner 调用show成功后调用
     */
    public static void reportBannerShowed() {
        report("event_1");
    }

    /**
     * 上报 inters 调用show成功后调用
     * 内部已经实现24小时内累计展示次数
     */
    public static void reportIntersShowed() {
        // The show event goes out before the init check, so it is sent even when the method then
        // throws.
        report("event_3");
        if (application == null) {
            throw new RuntimeException("please call initTrackingIO");
        }
        // The preference reads and the blocking commit run off the calling thread.
        TrackingThreads.runInBackground(() -> {
            SharedPreferences sp = application.getSharedPreferences("tracking_proxy_preferences", Context.MODE_PRIVATE);
            long beginTime = TrackingPreferences.getBeginTime(application);
            // Counting happens only while less than 86,400,000 ms have passed since the stored
            // begin time; after that, shows still send event_3 but the counter stays frozen.
            if (System.currentTimeMillis() - beginTime < 24 * 60 * 60 * 1000 /*24小时*/) {
                int count = sp.getInt("inters_ad_show_count", 0) + 1;
                // The threshold is checked only when commit reports that the new count was
                // written.
                if (sp.edit().putInt("inters_ad_show_count", count).commit()) {
                    TrackingPreferences.getEvent12Threshold(application, (Integer result) -> {
                        // Because the test is >=, with a threshold of 5 the fifth show and every
                        // later show inside the window each send event_12.
                        if (count >= result) {
                            report("event_12");
                        }
                    });
                }
            }
        });
    }

    /**
     * 上报 expressAd 调用show成功后调用
     */
    public static void reportExpressShowed() {
        report("event_2");
    }

    /**
     * 上报 rewardVideo 调用show成功后调用
     */
    public static void reportRewardShowed() {
        report("event_4");
    }

    /**
     * 上报 splashAd 调用show成功后调用
     */
    public static void reportSplashShowed() {
        report("event_5");
    }

    /**
     * 上报 floatIcon 调用show成功后调用
     */
    public static void reportFloatIconShowed() {
        report("event_6");
    }

    /**
     * 上报tracking
     *
     * @param eventName 自定义事件名称
     */
    public static void report(String eventName) {
        if (debugMode) {
            Log.d("ZTag", "report tracking event = " + eventName);
        }
        Tracking.setEvent(eventName);
    }
}

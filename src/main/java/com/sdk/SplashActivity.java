/*
 * Splash screen that shows one mediated splash ad and then opens GameMainActivity. onCreate sets
 * up a fullscreen window with no title, starts the ad SDK and MainApi unless Parms.launchPause is
 * set, and calls show_splash. show_splash loads an ad into a new full-screen container, using the
 * next placement id from a comma-separated list. The error, dismiss and skip callbacks each post
 * one GOTO_NEXT message 500 ms later. gotoNextActivity launches the game at most once per
 * instance, or only finishes this screen when launchPause is set.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.InitAdSdk;
import com.sdk.utils.MainApi;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashActivity extends Activity implements MMAdSplash.SplashAdInteractionListener {
    private MMAdSplash mAdSplash;
    private static final int GOTO_NEXT = 0;
    private static final int SHOW_SPLASH = 1;
    private FrameLayout mContainer;
    private static final String TAG = "SplashActivity";
    private int show_fail_count = 0;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Sends the two message codes to gotoNextActivity and show_splash.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GOTO_NEXT:
                    gotoNextActivity();
                    break;
                case SHOW_SPLASH:
                    show_splash();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before any content is added, which happens just below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // With launchPause set, the SDK setup is skipped, and gotoNextActivity later only finishes
        // this screen.
        if(!Parms.launchPause)
        {
            InitAdSdk.onCreate(this.getApplication());
            MainApi.onCreate(this);
        }
        mContainer = new FrameLayout(this);
        FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Nothing is ever added to mContainer; while it is visible, dispatchKeyEvent swallows the
        // back key.
        this.addContentView(mContainer, rllp);
        show_splash();
        MainUtils.show_log(TAG, "onCreate");
    }

    private void post_show_splash(long delay_time) {
        mHandler.removeMessages(SHOW_SPLASH);
        mHandler.sendEmptyMessageDelayed(SHOW_SPLASH, delay_time);
    }

    /**
     * id_list and id_index are static, so the placement rotation carries on across instances of
     * this screen.
     */
    private static String id_list[] = null;
    private Context mContext;
    private static int id_index = 0;

    /**
     * Splits Parms.SPLASH_POS_ID on commas on first use, then returns the entries in turn; with
     * "a,b", successive calls give a, b, a, b.
     */
    private static String get_id() {
        if (id_list == null) {
            id_list = Parms.SPLASH_POS_ID.split(",");
            MainUtils.show_log(TAG, "get_id ===> id_list is null");
        }
        String id = id_list[id_index % id_list.length];
        id_index++;
        MainUtils.show_log(TAG, "get_id ===> " + id);
        return id;
    }

    private boolean has_intent = false;

    private void show_splash() {
        MainUtils.show_log(TAG, "show_splash");
        try {
            // Each call adds a new full-screen container on top of any earlier ones and gives it
            // to the ad as its host view.
            FrameLayout adContainer = new FrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addContentView(adContainer, layoutParams);

            mAdSplash = new MMAdSplash(this, get_id());
            mAdSplash.onCreate();
            MMAdConfig mMAdConfig = new MMAdConfig();
            mMAdConfig.supportDeeplink = true;
            //开屏广告的图片拉伸显示需要传入实际的宽高（单位为像素px）
            mMAdConfig.imageHeight = ViewUtils.get_phone_width_or_height(mContext, false);
            mMAdConfig.imageWidth = ViewUtils.get_phone_width_or_height(mContext, true);

            //开屏广告的viewWidth/viewHeight用来控制点击区域 建议全屏显示
            mMAdConfig.viewWidth = ViewUtils.get_phone_width_or_height(mContext, true);
            mMAdConfig.viewHeight = ViewUtils.get_phone_width_or_height(mContext, false);
            // The ad load gives up after 5000 ms.
            mMAdConfig.splashAdTimeOut = 5000;
            mMAdConfig.setSplashActivity(this);
            mMAdConfig.setSplashContainer(adContainer);
            // This activity is the listener, so onError, onAdDismissed or onAdSkip later moves the
            // flow on.
            mAdSplash.load(mMAdConfig, this);
            
        } catch (Exception e) {
            MainUtils.show_log(TAG, e.toString());
            MainUtils.showExceptionLog(TAG, e);
            // A failure while building or loading the ad goes straight to the next screen, without
            // the 500 ms delay.
            gotoNextActivity();
        }
    }

    int permissionReqCount = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 retries the splash; other codes are ignored.
        if (requestCode == 0) {
            show_splash();
        }
    }

    private void postGotoNextActivity() {
        // Removing any queued GOTO_NEXT first means that several callbacks in a row schedule only
        // one navigation, 500 ms after the last of them.
        mHandler.removeMessages(GOTO_NEXT);
        mHandler.sendEmptyMessageDelayed(GOTO_NEXT, 500);
    }

    private void gotoNextActivity() {
        MainUtils.show_log(TAG, "gotoNextActivity");
        // With launchPause set, this screen only closes and no game screen is started.
        if(Parms.launchPause) {
            finish();
            return;
        }
        // has_intent lets the game screen start at most once per instance, even if navigation is
        // triggered again.
        if (has_intent)
            return;
        has_intent = true;
        try {

            MainUtils.show_log(TAG, mContext.getPackageName());

            Intent intent = new Intent(mContext, GameMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            mContext.startActivity(intent);

            // finish runs only after startActivity returns; if startActivity throws, the exception
            // is logged and this screen stays open.
            finish();
        } catch (Exception er) {
            MainUtils.showExceptionLog(TAG, er);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mContainer.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Exceptions thrown by super.onDestroy are caught and dropped.
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(MMAdError mmAdError) {
        MainUtils.show_log(TAG, "ad fail message : " + mmAdError.errorMessage);
        MainUtils.show_log(TAG, "ad fail code : " + mmAdError.errorCode);
        postGotoNextActivity();
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG, "onAdPresent");
        AdManager.onSplashAdShow(0);
        // AdManager is told about every show, but the tracking event is sent only when the channel
        // is "mig".
        if("mig".equals(Parms.UMENG_CHANNEL))
            TrackingProxy.reportSplashShowed();
    }

    @Override
    public void onAdClicked() {
        MainUtils.show_log(TAG, "onAdClick");
        AdManager.onSplashAdClick(0);
    }

    @Override
    public void onAdDismissed() {
        MainUtils.show_log(TAG, "onAdDismissed");
        postGotoNextActivity();
    }

    @Override
    public void onAdSkip() {
        MainUtils.show_log(TAG, "onAdSkip");
        postGotoNextActivity();
    }
}

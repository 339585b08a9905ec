/*
 * Main game screen built on the Unity player activity. onCreate starts the ad, game-center,
 * floating-view and analytics helpers, and the other lifecycle callbacks forward to the ad helper
 * and to analytics. An idle timer runs through the static handler: releasing a touch schedules
 * message 1 after time[0] seconds, and a new touch or a pause cancels it. The back key goes to
 * AdManager.on_app_exit instead of the default handling. Every getResources call resets the
 * configuration to defaults.
 */
package com.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sdk.utils.AdManager;
import com.sdk.utils.GameFloatView;
import com.sdk.utils.MainUtils;
import com.sdk.utils.MiCenterApi;
import com.sdk.utils.Parms;
import com.sdk.utils.ReviewFloatWindow;
import com.sdk.utils.XiaoMiAdApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class GameMainActivity extends UnityPlayerActivity {
    /**
     * Written when message 2 is handled, from the result of isHome.
     */
    private static boolean isHome = false;

    public static String TAG = "GameMainActivity";

    /**
     * The last created instance, shared with the static handler and with the click listener in
     * onCreate.
     */
    public static Activity myActivity;
    /**
     * Idle delay in seconds, held in a one-element array so that it can be changed in place.
     */
    public static int[] time = {20};
    /**
     * Static handler shared by all instances: code 1 logs the idle time, code 2 refreshes isHome,
     * and code 3 does nothing.
     */
    public static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    MainUtils.show_log(TAG, time[0] + "秒无操作了");
                    break;
                case 2:
                    isHome = isHome(myActivity);
                    break;
                case 3:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myActivity = this;
        XiaoMiAdApi.onCreate(this);

        MiCenterApi.onCreate(this);
        // The click listener opens GameFloatView's dialog on myActivity; the false flag and the
        // image name are passed to ReviewFloatWindow as given.
        ReviewFloatWindow.onCreate(myActivity, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameFloatView.ShowDialog(myActivity);
            }
        }, "more.png");
        UMConfigure.init(this, Parms.UMENG_KEY, Parms.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");

        // The launch timestamp is stored in shared Parms state after all the helpers above have
        // started.
        Parms.StartGameTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XiaoMiAdApi.onResume();
        MainUtils.show_log(TAG, "onResume");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XiaoMiAdApi.onPause();
        MainUtils.show_log(TAG, "onPause");
        // A pending idle message is dropped so that it cannot fire while the screen is paused.
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XiaoMiAdApi.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to AdManager.on_app_exit, and false is returned without calling super,
                // so the parent activity's back handling is skipped.
                AdManager.on_app_exit();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                break;
            case KeyEvent.ACTION_UP:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when this app is not in the foreground. On API levels above 20 it scans the
     * running processes and clears the flag when any foreground process lists a package containing
     * this app's package name. On older versions it checks the package of the top activity in the
     * top task. Any exception, such as one from a null process list, leaves the result true.
     */
    public static boolean isHome  (Context mContext) {
        boolean isNo = true;
        try {
            ActivityManager am = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {// Android 5.0 及以上的处理方式
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                        .getRunningAppProcesses();
                // 枚举进程
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String d : appProcess.pkgList) {
                            // 前台进程包含本应用包名, 说明不在桌面
                            if (d.contains(mContext.getPackageName())) {
                                isNo = false;
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> runningTasks = am
                        .getRunningTasks(1);
                boolean contains = runningTasks.get(0).topActivity
                        .getPackageName().contains(
                                mContext.getPackageName().toString());
                if (contains) {
                    isNo = false;
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
            MainUtils.show_log(TAG, "isHome-->" + er.toString());
        }
        return isNo;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending idle message, and the release below starts it
                // again.
                mHandler.removeMessages(1);
                break;

            case MotionEvent.ACTION_UP:
                restTime();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Restarts the idle countdown. Any queued message 1 is removed first, so only one is ever
     * pending, and a new one is then sent after time[0] * 1000 ms, which is 20000 ms with the
     * default of 20.
     */
    public static void restTime() {
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        Message msg = mHandler.obtainMessage(1);
        mHandler.sendMessageDelayed(msg, (long) time[0] * 1000);
    }

    /**
     * Each call writes a default Configuration, with font scale 1.0 among other defaults, into the
     * resources, replacing system settings such as font size before the resources are returned.
     */
    @Override
    public Resources getResources() {   
        Resources resources = super.getResources();   
        Configuration configuration = new Configuration();   
        configuration.setToDefaults();   
        resources.updateConfiguration(configuration,resources.getDisplayMetrics() );   
        return resources;   
    }
}

/*
 * Wraps three game-center SDK steps (init, login and exit) as static calls that each report a
 * Boolean through an ApiCallback. Login first shows LoginChoiceDialog and starts the SDK login
 * from a MainThread.post only when the dialog answers true. Any callback may be null, in which
 * case the outcome is only logged.
 */
package com.ly.service.uc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

/**
 * Static wrapper around the Xiaomi game-center SDK. Every result is handed to the callback through
 * MainThread.post rather than called directly.
 */
public class MiUserCenterProxy {
    public static final String TAG = "ZTag";

    /**
     * 小米用户中心初始化
     *
     * @param context         上下文
     * @param appId           小米分配appId
     * @param appKey          小米分配appKey
     * @param resultCallback  回调
     */
    public static void init(Context context, String appId, String appKey, ApiCallback<Boolean> resultCallback) {
        Log.d(TAG, "call init");
        MiAppInfo info = new MiAppInfo();
        info.setAppId(appId);
        info.setAppKey(appKey);
        MiCommplatform.Init(context, info, new OnInitProcessListener() {
            @Override
            public void onMiSplashEnd() {
            }

            @Override
            public void finishInitProcess(List<String> list, int i) {
                Log.d(TAG, "init code = " + i);
                // The status code is only logged; the callback receives true whatever the code is.
                if (resultCallback != null) {
                    MainThread.post(() -> resultCallback.callback(true));
                }
            }
        });
    }

    /**
     * 小米登录
     *
     * @param activity  当前activity
     * @param callback  回调
     */
    public static void login(Activity activity, ApiCallback<Boolean> callback) {
        Log.d(TAG, "call login");
        LoginChoiceDialog.show(activity, result -> {
            Log.d(TAG, "login code = " + result);
            // The dialog is closed before either branch runs, whatever choice was made.
            LoginChoiceDialog.dismiss(activity);
            if (result) {
                MainThread.post(() -> {
                            MiCommplatform.getInstance().miLogin(activity, (code, miAccountInfo) -> {
                                Log.d(TAG, "login code = " + code);
                                if (callback != null) {
                                    // Only code 0 counts as a successful login; every other code
                                    // is reported as false.
                                    if (code == 0) {
                                        MainThread.post(() -> callback.callback(true));
                                    } else {
                                        MainThread.post(() -> callback.callback(false));
                                    }
                                }
                            });
                        }
                );
            } else if (callback != null) {
                // A false answer from the dialog skips the SDK login and still reports true.
                MainThread.post(() -> callback.callback(true));
            }
        });
    }

    /**
     * 小米退出游戏
     *
     * @param activity 当前activity
     * @param callback 回调
     */
    public static void exitGame(Activity activity, ApiCallback<Boolean> callback) {
        Log.d(TAG, "call exit");
        // Any open login dialog is closed before the exit prompt is requested.
        LoginChoiceDialog.dismiss(activity);
        MiCommplatform.getInstance().miAppExit(activity, code -> {
            Log.d(TAG, "exit code = " + code);
            if (callback != null) {
                // The callback gets true only when the exit code equals 10001; every other code
                // reports false.
                MainThread.post(() -> callback.callback(code == 10001));
            }
        });
    }
}

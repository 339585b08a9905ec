package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaomi game center SDK (a sign-in and billing service, not rebuilt): init,
 * login, the exit confirm dialog and pay. Answers come later on the main looper. Pay answers
 * unpaid; only a test's own call to setPayCodeForTest changes that.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELED = 10000;
    public static final int PAY_UNPAID = -2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAppInfo initialized;
    private static int payCode = PAY_UNPAID;

    public static void setNeedCheckPayment(boolean need) {
        Log.d(TAG, "setNeedCheckPayment " + need);
    }

    /** A missing app id or key fails the init; login then fails too. */
    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        Log.d(TAG, "Init appId = " + info.getAppId());
        MAIN.post(() -> {
            boolean ok = !TextUtils.isEmpty(info.getAppId()) && !TextUtils.isEmpty(info.getAppKey());
            if (ok) {
                initialized = info;
            }
            listener.finishInitProcess(new ArrayList<>(), ok ? CODE_OK : CODE_FAILED);
        });
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code that the next pays answer. */
    public static void setPayCodeForTest(int code) {
        payCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.d(TAG, "miLogin");
        MAIN.post(() -> {
            if (initialized == null) {
                listener.finishLoginProcess(CODE_FAILED, null);
            } else {
                listener.finishLoginProcess(CODE_OK, new MiAccountInfo(initialized.getAppId() + "_" + activity.getPackageName()));
            }
        });
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        Log.d(TAG, "miAppExit");
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (d, which) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton("取消", (d, which) -> listener.onExit(EXIT_CANCELED))
                .show();
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.d(TAG, "miUniPay " + info.getProductCode() + " x" + info.getCount() + " order " + info.getCpOrderId());
        final int code = payCode;
        MAIN.post(() -> listener.finishPayProcess(code));
    }
}

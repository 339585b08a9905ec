/*
 * Application subclass that starts the game-center SDK when the process starts, using the app id
 * and key from Parms. Payment checking is switched off before Init runs, and the instance is kept
 * in a static field. Both init listener callbacks are left empty, so this class takes no action on
 * the init result.
 */
package com.sdk;

import android.app.Application;

import com.sdk.utils.Parms;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiCenterApp extends Application implements OnInitProcessListener {
    private static final String TAG = "MiCenterApp_xyz";
    public static MiCenterApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        /*
        init SDK
         */
        MiCommplatform.setNeedCheckPayment(false);
        init();
    }

    public void init() {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(Parms.APP_ID);
        appInfo.setAppKey(Parms.APP_KEY);
        MiCommplatform.Init(this, appInfo, this);
    }

    @Override
    public void onMiSplashEnd() {
    }

    @Override
    public void finishInitProcess(List<String> modules, int status) {
    }
}

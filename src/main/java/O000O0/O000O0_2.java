package O000O0;

import android.app.Activity;
import android.app.AlertDialog;

import com.ly.service.uc.ApiCallback;

/**
 * The first step of login: a small dialog asks the player to sign in with the Xiaomi account now
 * (true) or to play without signing in (false).
 */
public class O000O0_2 {
    private static AlertDialog dialog;

    public static void Oo0oOo(Activity activity, ApiCallback<Boolean> callback) {
        O000O0(activity);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("小米账号")
                .setMessage("是否使用小米账号登录游戏？")
                .setCancelable(false)
                .setPositiveButton("登录", (d, which) -> callback.callback(true))
                .setNegativeButton("暂不登录", (d, which) -> callback.callback(false))
                .show();
    }

    /**
     * Takes the dialog off the activity if it is still there.
     */
    public static void O000O0(Activity activity) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

package com.ly.service.uc;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The first step of login: a small dialog asks the player to sign in with the Xiaomi account now
 * (true) or to play without signing in (false).
 */
public class LoginChoiceDialog {
    private static AlertDialog dialog;

    public static void show(Activity activity, ApiCallback<Boolean> callback) {
        dismiss(activity);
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
    public static void dismiss(Activity activity) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

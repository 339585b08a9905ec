/*
 * Gates launch on the privacy agreement: a stored agreement, or pressing agree, sends empty
 * message 1 to the launching screen's handler, while refusing finishes the activity. The dialog
 * can't be cancelled, so one of its two buttons must be pressed.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mwkj.glgsmnq.mi.R;
import com.sdk.jkzgActivity;
import com.sdk.XMjkzgActivity;

/**
 * 用户协议与隐私政策. 同意后记住, 以后启动直接进入下一步(消息1)
 */
public class PrivateService {

	private static final String TAG = "PrivateService";
	private static final String PREFS = "private_service";
	private static final String KEY_AGREED = "agreed";

	public static void ShowXY(final Activity activity) {
		// 两个启动界面各自的 handler 接着走权限检查
		final Handler handler = activity instanceof jkzgActivity ? jkzgActivity.handler : XMjkzgActivity.handler;
		final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (sp.getBoolean(KEY_AGREED, false)) {
			MainUtils.show_log(TAG, "已同意过隐私协议");
			handler.sendEmptyMessage(1);
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.privacy_title)
				.setMessage(R.string.privacy_agreement)
				.setCancelable(false)
				.setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainUtils.show_log(TAG, "同意隐私协议");
						// Stored before message 1 is sent, so later starts skip the dialog; apply
						// writes asynchronously.
						sp.edit().putBoolean(KEY_AGREED, true).apply();
						handler.sendEmptyMessage(1);
					}
				})
				.setNegativeButton(R.string.privacy_refuse, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainUtils.show_log(TAG, "拒绝隐私协议");
						// Nothing is stored, so the dialog returns on the next start.
						activity.finish();
					}
				})
				.show();
	}
}

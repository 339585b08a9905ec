/*
 * Opens the float icon's custom dialog using two images from assets.
 */
package com.sdk.utils;

import android.app.Activity;

/**
 * 悬浮图标点开的对话框
 */
public class GameFloatView {

	public static void ShowDialog(Activity activity) {
		ViewUtils.show_diy_dialog(activity, "dialog_bg.png", "dialog_close.png");
	}
}

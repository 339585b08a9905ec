/*
 * Unless in review, adds a 48 by 48 dp icon with a bitmap from assets to the left middle of the
 * activity's decor view, wires the given click listener, and on the mig channel reports the icon
 * to tracking.
 */
package com.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ly.ads.TrackingProxy;

/**
 * 游戏界面上的悬浮图标, 图片取自 assets; 审核中不显示
 */
public class ReviewFloatWindow {

	private static final String TAG = "ReviewFloatWindow";

	public static void onCreate(Activity activity, boolean in_review, View.OnClickListener listener, String icon) {
		if (in_review) {
			MainUtils.show_log(TAG, "审核中, 不显示悬浮图标");
			return;
		}
		ImageView floatIcon = new ImageView(activity);
		// Gets null if the asset can't be read, leaving the icon blank.
		floatIcon.setImageBitmap(ViewUtils.get_asset_bitmap(activity, icon));
		floatIcon.setOnClickListener(listener);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dip2px(activity, 48),
				ViewUtils.dip2px(activity, 48), Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutUtil.getDecorView(activity).addView(floatIcon, params);
		MainUtils.show_log(TAG, "显示悬浮图标");
		if ("mig".equals(Parms.UMENG_CHANNEL)) {
			TrackingProxy.reportFloatIconShowed();
		}
	}
}

/*
 * Screen-size and dp conversions, standard and asset-image dialogs, toasts and resource lookups;
 * myActivity must already be set before any method without a Context runs.
 */
package com.sdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.GameMainActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 屏幕尺寸与对话框. 不带 Context 参数的方法使用游戏界面 GameMainActivity.myActivity
 */
public class ViewUtils {

	private static final String TAG = "ViewUtils";

	public static int get_phone_width_or_height(Context context, boolean width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Values follow the current orientation, so width and height swap when the screen rotates.
		return width ? dm.widthPixels : dm.heightPixels;
	}

	public static int getPhoneWidth(Context context) {
		return get_phone_width_or_height(context, true);
	}

	/**
	 * 竖屏时的宽度, 即较短的一边
	 */
	public static int getPortraitPhoneWidth(Context context) {
		// Example: a 2340 by 1080 landscape screen gives min(2340, 1080) = 1080.
		return Math.min(get_phone_width_or_height(context, true), get_phone_width_or_height(context, false));
	}

	public static int dip2px(Context context, float dpValue) {
		// Rounds to nearest: at density 2.75, 48 dp is 48 * 2.75 + 0.5 = 132.5, truncated to 132
		// px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		// Same rounding in reverse: 132 px at density 2.75 is 48 + 0.5, truncated to 48 dp.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 每个按钮文字一个按钮(最多三个), 按钮对应同下标的监听; 多出的监听不用
	 */
	public static void show_dialog(String title, String content, String[] btn_texts, DialogInterface.OnClickListener[] btn_listeners) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GameMainActivity.myActivity);
		builder.setTitle(title);
		builder.setMessage(content);
		// For each of the first three texts, btn_listeners must hold an entry at the same index,
		// or it throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < btn_texts.length; i++) {
			switch (i) {
			case 0:
				builder.setPositiveButton(btn_texts[i], btn_listeners[i]);
				break;
			case 1:
				builder.setNegativeButton(btn_texts[i], btn_listeners[i]);
				break;
			case 2:
				builder.setNeutralButton(btn_texts[i], btn_listeners[i]);
				break;
			}
		}
		// Shows at once, so call this on the main thread, unlike post_show_toast.
		builder.show();
	}

	/**
	 * 任意线程都可调用, 在主线程弹出
	 */
	public static void post_show_toast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// myActivity is read when the task runs, not when it is posted.
				Toast.makeText(GameMainActivity.myActivity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static int getResourceId(String type, String name) {
		Context context = GameMainActivity.myActivity;
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 自定义对话框: 背景图 bg_pic, 关闭按钮图 close_pic, 都取自 assets
	 */
	public static void show_diy_dialog(Context context, String bg_pic, String close_pic) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(context);

		ImageView bg = new ImageView(context);
		bg.setImageBitmap(get_asset_bitmap(context, bg_pic));
		root.addView(bg, new FrameLayout.LayoutParams(dip2px(context, 300), dip2px(context, 200), Gravity.CENTER));

		ImageView close = new ImageView(context);
		close.setImageBitmap(get_asset_bitmap(context, close_pic));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The close button sits in the root frame's top-right corner, drawn over the centred 300
		// by 200 dp background added before it.
		root.addView(close, new FrameLayout.LayoutParams(dip2px(context, 64), dip2px(context, 32), Gravity.TOP | Gravity.RIGHT));

		dialog.setContentView(root);
		dialog.show();
	}

	public static Bitmap get_asset_bitmap(Context context, String name) {
		// try-with-resources closes the stream; decodeStream returns null for undecodable data,
		// and an open failure is logged and also gives null.
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			MainUtils.showExceptionLog(TAG, e);
			return null;
		}
	}
}

/*
 * Returns the installed package's versionCode as a decimal string; if the package lookup throws
 * NameNotFoundException it logs the exception and returns "0".
 */
package com.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

	/**
	 * 已安装的版本号
	 */
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			MainUtils.showExceptionLog("ApkUtils", e);
			return "0";
		}
	}
}

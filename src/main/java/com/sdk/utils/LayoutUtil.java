/*
 * Returns an activity's decor view, or looks up layout and id resources by name in the activity's
 * own package; getIdentifier gives 0 when no such resource exists.
 */
package com.sdk.utils;

import android.app.Activity;
import android.view.ViewGroup;

public class LayoutUtil {

	public static ViewGroup getDecorView(Activity activity) {
		return (ViewGroup) activity.getWindow().getDecorView();
	}

	public static int getLayoutResourceId(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
	}

	public static int getIdResourceId(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}

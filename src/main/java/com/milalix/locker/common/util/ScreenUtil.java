/*
 * Classifies the screen by its shorter side, so rotation doesn't matter: 720x1280 is large,
 * 480x800 is not.
 */
package com.milalix.locker.common.util;

import com.milalix.locker.common.MainApp;

/** Screen size class: a large screen gets the high-resolution picture links. */
public final class ScreenUtil {

	public static boolean isLargeScreen() {
		android.util.DisplayMetrics dm = MainApp.instance.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) >= 720;
	}
}

/*
 * Routes a click on "set as wallpaper" to LocalWallpaperActivity.applyWallpaper.
 */
package com.milalix.locker.clientapp;

import android.view.View;

/** "Set as wallpaper" on a local picture's preview. */
final class LocalWallpaperClickListener implements View.OnClickListener {
	final LocalWallpaperActivity activity;

	LocalWallpaperClickListener(LocalWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.applyWallpaper();
	}
}

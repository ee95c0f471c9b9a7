/*
 * Click handler that calls the activity's setOrSaveWallpaper with false;
 * OnlineWallpaperToggleOnListener passes true.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class OnlineWallpaperToggleOffListener implements View.OnClickListener {
	
final OnlineWallpaperActivity activity;
	
	OnlineWallpaperToggleOffListener(OnlineWallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.setOrSaveWallpaper(false);
	}
}

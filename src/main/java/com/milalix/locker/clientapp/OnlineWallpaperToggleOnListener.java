/*
 * Click handler that calls the activity's setOrSaveWallpaper with true;
 * OnlineWallpaperToggleOffListener passes false.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class OnlineWallpaperToggleOnListener implements View.OnClickListener {
	
final OnlineWallpaperActivity activity;
	
	OnlineWallpaperToggleOnListener(OnlineWallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {

		activity.setOrSaveWallpaper(true);		
	}
}

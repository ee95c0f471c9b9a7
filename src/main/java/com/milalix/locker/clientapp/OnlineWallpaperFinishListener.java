/*
 * Click handler that closes the OnlineWallpaperActivity it was created with.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class OnlineWallpaperFinishListener implements View.OnClickListener {
	
	final OnlineWallpaperActivity activity;
	
	OnlineWallpaperFinishListener(OnlineWallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}

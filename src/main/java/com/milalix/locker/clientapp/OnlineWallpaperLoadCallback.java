package com.milalix.locker.clientapp;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class OnlineWallpaperLoadCallback implements ImageLoadCallback {

	final OnlineWallpaperActivity activity;
	
	OnlineWallpaperLoadCallback (OnlineWallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoadStart() {
		
	}
	
	@Override
	public final void onImageLoaded(Bitmap bitmap, String path) {
		// Records the loaded image's path in bitmapCache, then shows the bitmap.
		activity.bitmapCache.setImagePath(path);
		activity.wallpaperView.setImageBitmap(bitmap);
	}
}

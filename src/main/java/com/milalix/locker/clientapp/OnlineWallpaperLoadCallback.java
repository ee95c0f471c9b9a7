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
		// The picture's file is found again through ImageLoader.getLocalPath when it is set or saved.
		activity.wallpaperView.setImageBitmap(bitmap);
	}
}

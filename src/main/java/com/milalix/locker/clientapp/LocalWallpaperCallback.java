/*
 * Shows a loaded bitmap in LocalWallpaperActivity's wallpaperView. A null bitmap is ignored, so
 * the view keeps its current picture.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

/** Shows the picture of a local wallpaper's preview once it is loaded. */
final class LocalWallpaperCallback implements ImageLoadCallback {
	final LocalWallpaperActivity activity;

	LocalWallpaperCallback(LocalWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadStart() {
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			activity.wallpaperView.setImageBitmap(bitmap);
		}
	}
}

/*
 * ImageLoader.download calls onLoadStart on the thread that starts the download, and calls
 * onImageLoaded through the main-thread handler.
 */
package com.milalix.locker.common.image;

import android.graphics.Bitmap;

/** Steps of an ImageLoader load, both on the UI thread. */
public interface ImageLoadCallback {
	void onLoadStart();

	/** The loaded image (null when it could not be had) and the URL or path it came from. */
	void onImageLoaded(Bitmap bitmap, String url);
}

/*
 * Image-load callback that reports each finished load's URL to the AdCache it was built with.
 */
package com.milalix.locker.common.ad;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class LockImageCallback implements ImageLoadCallback {
	final AdCache loader;
	
	LockImageCallback(AdCache cache) {
		loader = cache;
	}
	
	@Override
	public final void onLoadStart() {}

	@Override
	public final void onImageLoaded(Bitmap b, String url) {
		// Only the URL is passed on; the bitmap is not kept here.
		loader.markDownloaded(url);
	}
}

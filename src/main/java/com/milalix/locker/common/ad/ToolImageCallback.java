/*
 * Image-load callback that hands each loaded URL to the AdCache it was built with; the load start
 * and the bitmap are ignored.
 */
package com.milalix.locker.common.ad;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class ToolImageCallback implements ImageLoadCallback {
	final AdCache loader;
	
	ToolImageCallback(AdCache cache) {
		loader = cache;
	}
	
	@Override
	public final void onLoadStart() {}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		loader.markDownloaded(url);
	}
}

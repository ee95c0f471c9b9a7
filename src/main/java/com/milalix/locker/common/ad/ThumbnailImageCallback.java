/*
 * Image-load callback that does nothing when a load starts and passes each loaded URL, not the
 * bitmap, to its AdCache.
 */
package com.milalix.locker.common.ad;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class ThumbnailImageCallback implements ImageLoadCallback {
	final AdCache loader;
	
	ThumbnailImageCallback(AdCache cache) {
		loader = cache;
	}
	
	@Override
	public final void onLoadStart() {}
	
	@Override
	public final void onImageLoaded(Bitmap b, String url) {
		loader.markDownloaded(url);
	}
}

/*
 * Image-load callback that does nothing when a load starts and passes each loaded URL, not the
 * bitmap, to its AdTimerDatabase.
 */
package com.milalix.locker.common.ad;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class TimerImageCallback implements ImageLoadCallback {
	final AdTimerDatabase loader;
	
	TimerImageCallback(AdTimerDatabase cache) {
		loader = cache;
	}
	
	@Override
	public final void onLoadStart() {}

	@Override
	public final void onImageLoaded(Bitmap b, String url) {
		loader.markDownloaded(url);
	}
}

/*
 * Image callback for BannerDetailBigPic; onLoadStart is empty, and all the work happens in
 * onImageLoaded.
 */
package com.milalix.locker.picdetail;

import android.graphics.Bitmap;

import com.milalix.locker.R;
import com.milalix.locker.common.image.ImageLoadCallback;

/** Shows the fetched big picture (the default one when it could not be had) and drops the busy dialog. */
final class BigPicLoadCallback implements ImageLoadCallback {
	final BannerDetailBigPic activity;

	BigPicLoadCallback(BannerDetailBigPic activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadStart() {
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		// The dialog is dismissed whichever branch runs, so a failed load never leaves the spinner
		// up.
		if (bitmap != null) {
			activity.imageView.setImageBitmap(bitmap);
		} else {
			activity.imageView.setImageResource(R.drawable.lock_default);
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}

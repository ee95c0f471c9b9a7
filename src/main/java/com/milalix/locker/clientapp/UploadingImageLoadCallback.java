/*
 * Receives an asynchronously loaded bitmap for one upload thumbnail and sets it, shrunk to a tenth
 * on each side, on the ImageView it was built with.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.milalix.locker.common.image.ImageLoadCallback;

final class UploadingImageLoadCallback implements ImageLoadCallback {

	final UploadingImageAdapter adapter;
	private final ImageView imageView;
	
	UploadingImageLoadCallback(UploadingImageAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
		
	@Override
	public final void onImageLoaded(Bitmap bitmap, String path) {
		// show the image at a tenth of its size
		int newBmpWidth = bitmap.getWidth();
		int newBmpHeight = bitmap.getHeight();
		newBmpWidth /= 10;
		// Same reduction as in UploadingImageAdapter: 640 by 480 becomes 64 by 48.
		newBmpHeight /= 10;
		Bitmap destBmp = MyAccountUploading.scaleBitmap(bitmap, newBmpWidth, newBmpHeight);
		imageView.setImageBitmap(destBmp); 

	}

	@Override
	public final void onLoadStart() {
		
	}
}

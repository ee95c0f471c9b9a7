/*
 * Wraps ImageLoader for list thumbnails. loadImage shows a picture that is already held right
 * away; otherwise it shows it when the background load calls back. Either way the picture is
 * scaled down to fit size.
 */
package com.milalix.locker.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

/**
 * Loads pictures into image views at a thumbnail size, through ImageLoader (which keeps each
 * picture once fetched).
 */
public final class ImageFetcher {
	private final int size;

	public ImageFetcher(Context context, int size) {
		this.size = size;
	}

	/** The pictures are kept by ImageLoader, whose memory and file caches serve every screen. */
	public final void addImageCache(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
	}

	public final void loadImage(String url, final ImageView imageView) {
		Bitmap bitmap = ImageLoader.loadBitmap(url, new ImageLoadCallback() {
			public void onLoadStart() {
			}

			public void onImageLoaded(Bitmap loaded, String from) {
				// On a failed load the callback gets null, and show leaves the view as it was.
				show(imageView, loaded);
			}
		});
		// When the picture is not yet held, loadBitmap returns null and show does nothing, so the
		// view keeps its previous image until the callback.
		show(imageView, bitmap);
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		if (bitmap != null) {
			// This only shrinks, fitting the longest side to size. With size 200, an 800x400
			// bitmap gives scale 0.25 and 200x100, while a 100x50 bitmap is shown as is.
			float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			imageView.setImageBitmap(scale < 1f ? Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
					: bitmap);
		}
	}
}

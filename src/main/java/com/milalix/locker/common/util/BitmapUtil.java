/*
 * Both helpers return a filtered, scaled bitmap. When the size does not change, createScaledBitmap
 * may return the source itself, so callers must not recycle the source in that case.
 */
package com.milalix.locker.common.util;

import android.graphics.Bitmap;

/** Scaling of the pattern views' bitmaps. */
public final class BitmapUtil {

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// Each side is rounded and kept at least 1, since createScaledBitmap rejects a zero size.
		// For example, a 3x1 bitmap at scale 0.2 gives 1x1.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** Scales only the line's thickness: its length is stretched when it is drawn. */
	public static Bitmap scaleLineBitmap(Bitmap bitmap, float scale) {
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), h, true);
	}
}

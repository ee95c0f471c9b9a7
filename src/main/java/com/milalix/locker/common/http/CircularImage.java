/*
 * Supplies MaskedImage's mask: an opaque black oval the size of the view.
 */
package com.milalix.locker.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/** An image drawn inside a circle (the round twin of SquareCircularImage). */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Bitmap createMask() {
		// The mask uses the current width and height, so it must be made after layout. At zero
		// size, createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		// This float overload of drawOval needs API level 21 or later.
		new Canvas(bitmap).drawOval(0, 0, getWidth(), getHeight(), paint);
		return bitmap;
	}
}

/*
 * Rounded-rectangle image view: its mask is an opaque black rounded rectangle covering the whole
 * view, with the corner radius taken from the dimen_06 resource.
 */
package com.milalix.locker.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.milalix.locker.R;

public class SquareCircularImage extends MaskedImage {
	int cornerRadius;

	public SquareCircularImage(Context context) {
		super(context);
		initCornerRadius(context);
	}

	public SquareCircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCornerRadius(context);
	}

	public SquareCircularImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initCornerRadius(context);
	}

	private void initCornerRadius(Context context) {
		// getDimension returns pixels and the cast truncates them, so 6.75 px becomes 6; the same
		// value is used for both the x and y radius.
		cornerRadius = (int) context.getResources()
				.getDimension(R.dimen.dimen_06);
	}

	@Override
	public final Bitmap createMask() {
		// Sized from the current view size; a width or height of 0 makes createBitmap throw.
		// MaskedImage.onDraw catches that and leaves the mask null, so it is retried on the next
		// draw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		RectF rect = new RectF(0.0F, 0.0F, getWidth(), getHeight());

		canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
				paint);

		return bitmap;
	}
}

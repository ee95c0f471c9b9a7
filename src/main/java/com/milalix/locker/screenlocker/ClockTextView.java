/*
 * Text view that draws its text normally and then, on every draw, sets a fixed shadow layer with
 * blur radius 1 and an offset of one pixel downward.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClockTextView extends TextView {
	private LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F,
			80.0F, -855310, -3552823, Shader.TileMode.CLAMP);

	public ClockTextView(Context context) {
		super(context);
	}

	public ClockTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClockTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setShadowLayer(1.0F, 0.0F, 1.0F, -8882056);
	}
}

/*
 * An ImageView that clips its drawable to the shape of a mask bitmap that a subclass supplies
 * through createMask.
 */
package com.milalix.locker.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
	/**
	 * DST_IN keeps the drawn image pixels only where the mask is opaque, scaled by the mask's
	 * alpha.
	 */
	private static final Xfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Bitmap maskBitmap;
	private Paint paint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			try{
				if (this.paint == null) {
					this.paint = new Paint();
					this.paint.setFilterBitmap(false);
					this.paint.setXfermode(xfermode);
				}
				// The separate layer makes DST_IN combine with the drawable alone, not with
				// whatever is already on the canvas beneath the view.
				int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(),
						null, Canvas.ALL_SAVE_FLAG);
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);
				// The mask is built on first draw and reused until recycled, so it keeps the size
				// it had then.
				if ((this.maskBitmap == null) || (this.maskBitmap.isRecycled()))
					this.maskBitmap = createMask();
				canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.paint);
				canvas.restoreToCount(saveCount);
			}catch (Exception e){
				// Any exception during drawing, such as using a recycled bitmap, skips this frame
				// and only prints a message.
				StringBuilder builder = new StringBuilder(
					"Attempting to draw with recycled bitmap. View ID = ");
				System.out.println("localStringBuilder==" + builder);
			}
			
		}
		
	}

}

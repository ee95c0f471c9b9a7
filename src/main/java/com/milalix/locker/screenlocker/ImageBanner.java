/*
 * Image view that scrolls vertically, unlike ClockView and DetailTipView, which scroll
 * horizontally. resetScroll, moveBy and startScroll each read the "is_aouto_mode" preference on
 * every call and do nothing while it is true; the value defaults to false when unset.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Scroller;

import com.milalix.locker.common.util.PrefsHelper;

public class ImageBanner extends ImageView {
	public Scroller scroller;

	public ImageBanner(Context context) {
		super(context);
		setupScroller(context);
	}

	public ImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupScroller(context);
	}

	private void setupScroller(Context context) {
		this.scroller = new Scroller(context);
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}

	public final void resetScroll() {
		if (!PrefsHelper.getBoolean("is_aouto_mode", false))
			scrollTo(0, 0);
	}

	public final void moveBy(int dy) {
		if (!PrefsHelper.getBoolean("is_aouto_mode", false)) {
			scrollBy(0, dy);
		}
	}

	public final void startScroll(int dy) {
		if (!PrefsHelper.getBoolean("is_aouto_mode", false)) {
			// Starts the scroller from y 0 to dy with no horizontal movement; this only computes
			// offsets and does not move the view.
			this.scroller.startScroll(0, 0, 0, dy);
		}
	}
}

/*
 * Passes every gesture to the default behavior except onScroll. On the first page of the
 * fragment's WebView, which has no back history, onScroll shows or hides the host's tab bar during
 * mostly vertical scrolls.
 */
package com.milalix.locker.picdetail;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BannerDetailPortalFragment fragment;

	private SlideGestureListener(BannerDetailPortalFragment frag) {
		fragment = frag;
	}

	SlideGestureListener(BannerDetailPortalFragment frag, byte unused) {
		this(frag);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		// Only on the first page; after navigating within the WebView the tab bar is left as it
		// is.
		if (!fragment.webView.canGoBack()) {
			float downY;
			float upY;
			downY = e1.getY();
			upY = e2.getY();
			// The ratio of the two distances decides the direction. For example, distanceX 3 and
			// distanceY 10 give 10/3 ≈ 3.3 > 2, which counts as vertical; 3 and 5 pass neither
			// test, so nothing changes.
			if (Math.abs(distanceX) / Math.abs(distanceY) > 2) {
				// mostly horizontal scroll: nothing to do
			} else if (Math.abs(distanceY) / Math.abs(distanceX) > 2) {
				boolean isDown;
				// The direction comes from the start and current positions, not from the step
				// distances; a finger below its start point passes true to setTabBarVisible.
				if (upY > downY) {
					isDown = true;
				} else {
					isDown = false;
				}
				fragment.hostActivity.setTabBarVisible(isDown);
			}
		}

		// Returns the default result, so the scroll is not consumed here.
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}
}

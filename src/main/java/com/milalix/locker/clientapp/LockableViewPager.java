/*
 * A ViewPager whose touch handling can be switched off through the static scrollLocked flag; while
 * it is set, touches are neither intercepted nor handled, so swipes do not change pages.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class LockableViewPager extends ViewPager {
	
	/**
	 * Static, so one flag locks every instance at once; setCurrentItem still changes pages while
	 * locked, since only the two touch methods check it.
	 */
	public static boolean scrollLocked = false;
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollLocked)
			return false;
		else
			return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (scrollLocked)
			return false;
		else
			return super.onTouchEvent(event);
	}

	@Override
	public final void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	@Override
	public final void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public LockableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}

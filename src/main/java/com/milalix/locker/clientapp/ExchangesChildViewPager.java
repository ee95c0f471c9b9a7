/*
 * A ViewPager that also serves as its own gesture listener. It creates a GestureDetector on itself
 * and exposes it through getGestureDetector. It reports each single tap to the listener as the
 * current page index. The class does not override touch handling, so the detector sees only events
 * that other code feeds it.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ExchangesChildViewPager extends ViewPager implements
		GestureDetector.OnGestureListener {
	// 类成员变量
	private ExchangeSelectionListener listener;
	private GestureDetector gestureDetector;

	public ExchangesChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	public final GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public final void setListener(ExchangeSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Not consumed here; only single taps are acted on.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Returns true whether or not a listener is set, so the tap counts as handled either way.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 监听点击事件
		if (listener != null) {
			listener.onItemChosen(this.getCurrentItem());
		}
		return true;
	}
}

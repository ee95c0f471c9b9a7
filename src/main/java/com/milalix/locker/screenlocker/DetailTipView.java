/*
 * Relative layout with the same horizontal scrolling helpers as ClockView. The two-argument
 * constructor inflates locker_detail_tip and finds the tip icon and text. The one-argument
 * constructor only creates the scroller, so those fields stay null.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.milalix.locker.R;

public class DetailTipView extends RelativeLayout {

	private View tipRoot;
	private ImageView tipIcon;
	private TextView tipText;

	public DetailTipView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public DetailTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tipRoot = inflate(context, R.layout.locker_detail_tip,
				this);
		tipIcon = (ImageView) findViewById(R.id.iv_detail_tip);
		tipText = (TextView) findViewById(R.id.tv_detail_tip);
		scroller = new Scroller(context);
	}

	/**
	 * 设置滚动的相对偏移
	 */
	public final void moveBy(int x) {
		scrollBy(x, 0);
	}

	/**
	 * 设置缓慢滚动到指定位置
	 */
	public final void startScroll(int x) {
		scroller.startScroll(0, 0, x, 0);
	}

	public final void resetScroll() {
		// Returns the content to the origin, undoing any moveBy offsets.
		scrollTo(0, 0);
	}

	public Scroller scroller;

}

/*
 * Blank grid cell that takes the measured height of another view, set through setContentView,
 * while keeping the width the grid gives it.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.View;

public final class StickyHeaderView extends View {

	final StickyGridAdapter owner;
	
    private View content;

	public StickyHeaderView(StickyGridAdapter stickyGridAdapter, Context context) {
		super(context);
		owner = stickyGridAdapter;
	}

	public final void setContentView(View v) {
        this.content = v;
	}

    // takes the height of the view it stands in for
    @Override 
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // content has to be set before the first measure, or getMeasuredHeight is called on null.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}

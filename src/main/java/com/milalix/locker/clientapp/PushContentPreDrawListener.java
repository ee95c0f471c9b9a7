/*
 * Records the height of each child of mainLayout into childSizes the first time a draw pass is
 * about to run. It then sets dirty so that later passes skip the work. It always returns true, so
 * drawing is never cancelled.
 */
package com.milalix.locker.clientapp;

import android.view.ViewTreeObserver;

/**
 * 
 * @ClassName: PushContentPreDrawListener
 * @Description: 添加绘制的高度
 * 
 */
final class PushContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MoreFragmentSetPushContent content;

	PushContentPreDrawListener(MoreFragmentSetPushContent content) {
		this.content = content;
	}

	@Override
	public final boolean onPreDraw() {
		if (!content.dirty) {
			String str = " height " + content.mainLayout.getMeasuredHeight()
					+ " width " + content.mainLayout.getMeasuredWidth();
			// childSizes needs at least itemViews.size() slots, and mainLayout needs at least that
			// many children, or this loop throws.
			for (int i = 0; i < content.itemViews.size(); i++) {
				content.childSizes[i] = content.mainLayout.getChildAt(i).getHeight();
				str = " hs[i] " + content.childSizes[i];
			}
			content.dirty = true;
			return true;
		}
		return true;
	}
}

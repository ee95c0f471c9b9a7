/*
 * Finishes the slide-out of the lock's option rows in MoreFragment. When the animation ends, both
 * rows lose their animations and are set to GONE.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.view.animation.Animation;

/** Once the lock's option rows slid out (the lock was turned off), they are hidden. */
final class MoreFragmentAnimationListener implements Animation.AnimationListener {
	final MoreFragment fragment;

	MoreFragmentAnimationListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animations are cleared before GONE is set, so the finished animation no longer
		// controls how the rows are drawn.
		fragment.refreshMethodLayout.clearAnimation();
		fragment.getimgMethodLayout.clearAnimation();
		fragment.refreshMethodLayout.setVisibility(View.GONE);
		fragment.getimgMethodLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}

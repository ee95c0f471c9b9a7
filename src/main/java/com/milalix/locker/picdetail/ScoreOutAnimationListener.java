/*
 * Last step of the score banner chain: when the slide-out ends it hides the banner, reaching the
 * fragment through ScoreOutRunnable and its ScoreInAnimationListener.
 */
package com.milalix.locker.picdetail;

import android.view.View;
import android.view.animation.Animation;

 final class ScoreOutAnimationListener implements Animation.AnimationListener {
	final ScoreOutRunnable scoreOutRunnable;

	ScoreOutAnimationListener(ScoreOutRunnable r) {
		scoreOutRunnable = r;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE hides the banner and frees its layout space until showAddScore makes it visible
		// again.
		scoreOutRunnable.scoreInListener.fragment.show_Add_Score
				.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}

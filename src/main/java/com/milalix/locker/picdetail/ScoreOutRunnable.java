/*
 * Started one second after the score banner's slide-in ends; it slides the banner out to the left
 * and hands the end of that animation to ScoreOutAnimationListener.
 */
package com.milalix.locker.picdetail;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ScoreOutRunnable implements Runnable {
	final ScoreInAnimationListener scoreInListener;

	ScoreOutRunnable(ScoreInAnimationListener l) {
		scoreInListener = l;
	}

	@Override
	public final void run() {
		// false selects a slide-out toward the left, the side the banner slid in from.
		final Animation animOut = AnimationUtils.makeOutAnimation(
				scoreInListener.fragment.hostActivity, false);
		scoreInListener.fragment.show_Add_Score.startAnimation(animOut);
		animOut.setAnimationListener(new ScoreOutAnimationListener(this));
	}
}

/*
 * Listener and delayed task in one: the slide-in's end posts this after 1000 ms, run starts a
 * leftward slide-out with the same listener, and leaving tells the two animation ends apart.
 */
package com.milalix.locker.picdetail;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Keeps the ad page's score banner a second after it slid in, then slides it out and hides it. */
final class ScoreAnimationListener implements Animation.AnimationListener, Runnable {
	final BannerDetailLevel2 activity;
	/**
	 * Never reset, so each instance serves one showing; after run, any animation end hides the
	 * banner.
	 */
	private boolean leaving;

	ScoreAnimationListener(BannerDetailLevel2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (leaving) {
			activity.addScoreLayout.setVisibility(View.GONE);
		} else {
			// The Handler binds to the calling thread's looper, which is the UI thread for
			// animation callbacks.
			new Handler().postDelayed(this, 1000);
		}
	}

	@Override
	public final void run() {
		leaving = true;
		Animation out = AnimationUtils.makeOutAnimation(activity, false);
		out.setAnimationListener(this);
		activity.addScoreLayout.startAnimation(out);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}

/*
 * First link in the score banner chain. When the slide-in ends, it waits one second and posts
 * ScoreOutRunnable, which starts the slide-out; ScoreOutAnimationListener then hides the banner.
 */
package com.milalix.locker.picdetail;

import android.os.Handler;
import android.view.animation.Animation;

final class ScoreInAnimationListener implements Animation.AnimationListener {
	final BannerDetailPortalFragment fragment;

	ScoreInAnimationListener(BannerDetailPortalFragment f) {
		fragment = f;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The Handler is bound to the looper of the thread running the animation callback, which
		// is the UI thread, so the slide-out starts there.
		new Handler().postDelayed(new ScoreOutRunnable(this), 1000);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}

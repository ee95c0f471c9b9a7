/*
 * When the splash animation ends, it opens GuideAct if the isFirstRun preference is true or
 * missing, and MainTabHost otherwise, in both cases through openAndFinish; start and repeat events
 * are ignored.
 */
package com.milalix.locker.clientapp;

import android.view.animation.Animation;

import com.milalix.locker.common.util.PrefsHelper;

final class SplashAnimationListener implements Animation.AnimationListener {
	final WelComeAct activity;

	SplashAnimationListener(WelComeAct welComeAct) {
		this.activity = welComeAct;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		boolean isFirst = PrefsHelper.getBoolean("isFirstRun", true);
		if (isFirst)
			this.activity.openAndFinish(GuideAct.class);
		else
			this.activity.openAndFinish(MainTabHost.class);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}

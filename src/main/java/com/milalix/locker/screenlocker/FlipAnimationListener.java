/*
 * Animation listener that only acts at the end: the panel from animatingRoot.getToolShow() stays
 * visible for the whole slide and is set GONE afterwards, so it no longer takes touches or space.
 */
package com.milalix.locker.screenlocker;

import android.view.View;
import android.view.animation.Animation;

/** Hides the tool grid's panel once its slide-out animation ends. */
final class FlipAnimationListener implements Animation.AnimationListener {
    final LockScreenActivity activity;

    FlipAnimationListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.animatingRoot.getToolShow().setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

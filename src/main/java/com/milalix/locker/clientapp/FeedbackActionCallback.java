/*
 * Handles the answer to the "give up the feedback" prompt: confirming finishes the feedback
 * screen, and cancelling leaves it open.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.util.Callback;

/** "Give up the feedback": leaves the screen; cancel stays. */
final class FeedbackActionCallback implements Callback {
	final MoreFragmentFeedback activity;

	FeedbackActionCallback(MoreFragmentFeedback activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		activity.finish();
	}

	@Override
	public final void onFailure() {
	}
}

/*
 * Tracks the feedback submission: a loading dialog while it runs, then a toast. On success the
 * sent comment is also recorded on the activity.
 */
package com.milalix.locker.clientapp;

import android.view.Gravity;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.LoadingDialog;

/** The opinion's submission: busy dialog, then success (the comment counts as sent) or failure. */
final class FeedbackSubmitCallback implements LoadCallback {
	final MoreFragmentFeedback activity;

	FeedbackSubmitCallback(MoreFragmentFeedback activity) {
		this.activity = activity;
	}

	@Override
	public final Object onStart() {
		// The dialog is stored on the activity so that onResult can close it.
		activity.dialog = LoadingDialog.createLoadingDialog(activity);
		return null;
	}

	@Override
	public final Object onResult(BaseResult result) {
		// A null dialog, for example when onStart did not run, is skipped.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// Success needs all three: a reply, state id 0, and a result text of "ok" in any letter
		// case.
		if (result != null && result.getStateId() == 0 && "ok".equalsIgnoreCase(result.getResult())) {
			// The comment text is stored as submittedComment only on success, so the activity can
			// tell which comment was sent.
			activity.submittedComment = activity.commentInput.getText().toString();
			CommonUtils.showToast(activity, 1, "反馈成功，谢谢！", Gravity.BOTTOM);
		} else {
			CommonUtils.showToast(activity, 2, "反馈失败，请稍后再试", Gravity.BOTTOM);
		}
		return null;
	}
}

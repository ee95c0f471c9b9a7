/*
 * Switches the comment field's hint by focus: an empty hint while focused, and the activity's
 * hintText, parsed as HTML, when focus leaves.
 */
package com.milalix.locker.clientapp;

import android.text.Html;
import android.view.View;

/** The comment field drops its hint while it is being typed in, and gets it back when left empty. */
final class CommentFocusListener implements View.OnFocusChangeListener {
	final MoreFragmentFeedback activity;

	CommentFocusListener(MoreFragmentFeedback activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// hintText is parsed again each time focus is lost.
		activity.commentInput.setHint(hasFocus ? "" : Html.fromHtml(activity.hintText));
	}
}

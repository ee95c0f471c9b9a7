/*
 * Selects the whole text of the e-mail field when it gains focus, so the next keystrokes replace
 * it.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.widget.EditText;

/** The e-mail field: its text is selected when it gets the focus, so it can be typed over. */
final class EmailFocusListener implements View.OnFocusChangeListener {
	final MoreFragmentFeedback activity;

	EmailFocusListener(MoreFragmentFeedback activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The view is cast to EditText, so this listener must be attached only to an EditText;
		// losing focus does nothing.
		if (hasFocus) {
			((EditText) v).selectAll();
		}
	}
}

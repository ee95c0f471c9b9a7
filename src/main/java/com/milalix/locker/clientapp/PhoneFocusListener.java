/*
 * Swaps the phone field between the masked number and empty text as focus changes. It clears the
 * field only while it still shows maskedPhone, and puts maskedPhone back only when the field is
 * left empty.
 */
package com.milalix.locker.clientapp;

import android.view.View;

/** The phone field: the masked number of the signed-in user is cleared for typing, and comes back when left empty. */
final class PhoneFocusListener implements View.OnFocusChangeListener {
	final MoreFragmentFeedback activity;

	PhoneFocusListener(MoreFragmentFeedback activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		String text = activity.phoneInput.getText().toString();
		// For example, a field showing maskedPhone is cleared on focus, but a number the user
		// typed is kept.
		if (hasFocus && text.length() > 0 && text.equals(activity.maskedPhone)) {
			activity.phoneInput.setText("");
		} else if (!hasFocus && text.length() == 0) {
			activity.phoneInput.setText(activity.maskedPhone);
		}
	}
}

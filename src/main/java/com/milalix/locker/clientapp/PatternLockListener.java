/*
 * Reacts to pattern input on SetPatternLockActivity. Patterns of fewer than four digits are
 * rejected and cleared after 800 ms. In setting mode (isSetGraphPwd) the first draw is recorded
 * and a later draw must equal it, while otherwise the drawn pattern is checked against
 * savedPattern and a match opens SettingSecurityActivity.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;

import com.milalix.locker.R;
import com.milalix.locker.screenlocker.OnDigitListener;

final class PatternLockListener implements OnDigitListener {
	
	final SetPatternLockActivity activity;

	PatternLockListener(SetPatternLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDigitsCleared() {
		activity.tipText.setText(activity.getString(R.string.set_pattern_drawing_tip));
	}

	@Override
	public final void onDigitEntered(String digits) {
		if(digits.length()<4) {
			activity.tipText.setText(activity.getString(R.string.set_pattern_length));
			activity.patternView.clearWithDelay(800L);
		}
		else {
			if(activity.isSetGraphPwd) {
				if(activity.isFirstDraw) {
					// Only records the pattern; the activity has to clear isFirstDraw itself
					// before the confirming draw reaches the branch below.
					activity.firstPattern = digits;
					activity.nextButton.setEnabled(true);
					activity.tipText.setText(activity.getString(R.string.set_pattern_recorded));
					activity.cancelButton.setText(activity.getString(R.string.set_pattern_retry));
				}
				else {
					activity.drawnPattern = digits;
					if(!activity.drawnPattern.equals(activity.firstPattern)) {
						// On a mismatch nextButton keeps whatever state it had, and the drawing is
						// cleared after two seconds.
						activity.patternView.clearWithDelay(2000L);
						activity.tipText.setText(activity.getString(R.string.set_pattern_input_err));
					}
					else {
						activity.tipText.setText(activity.getString(R.string.set_pattern_ok_tip));
						activity.nextButton.setEnabled(true);
					}
				}
			}
			else {
				// savedPattern must be non-null here, since equals is called on it.
				if(activity.savedPattern.equals(digits)) {
					activity.startActivity(new Intent(activity, SettingSecurityActivity.class));
					activity.finish();
				}
				else{
					activity.tipText.setText(activity.getString(R.string.set_pattern_input_err));
					activity.patternView.clearWithDelay(2000L);
				}
			}
		}
	}
}

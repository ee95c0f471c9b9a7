/*
 * Drives the digit-password setup screen from the entry's text: it picks the header prompt,
 * enables or greys out the next button, and lights up to four indicator dots. Which prompts appear
 * depends on the activity's isFirstEntry flag, so the activity has to clear that flag before the
 * second round for the confirm prompts to show. The dot logic is the same as in
 * DigitPwdDotsWatcher.
 */
package com.milalix.locker.clientapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.milalix.locker.R;

final class DigitPwdFullWatcher implements TextWatcher {
	
	final SetDigitPwdLockActivity activity;
	
	DigitPwdFullWatcher(SetDigitPwdLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = activity.passwordEntry.getText().toString().trim().length();
		// First entry: at least four characters are needed before the next button is enabled and
		// turns white; one to three characters keep it disabled and gray with a length hint, and
		// zero shows the initial prompt.
		if(activity.isFirstEntry) {
			if (length == 0) {
				activity.headerText.setText(activity.getString(R.string.set_digit_pwd));
				activity.nextButton.setEnabled(false);
				activity.nextButton.setTextColor(activity.getResources().getColor(R.color.keyboard_top_btn_gray));
			}
			else if (length > 0 && length < 4) {
				activity.headerText.setText(activity.getString(R.string.set_digit_pwd_length));
				activity.nextButton.setEnabled(false);
				activity.nextButton.setTextColor(activity.getResources().getColor(R.color.keyboard_top_btn_gray));
			}
			else if (length >= 4) {
				activity.headerText.setText(activity.getString(R.string.set_digit_pwd_next));
				activity.nextButton.setEnabled(true);
				activity.nextButton.setTextColor(activity.getResources().getColor(R.color.keyboard_top_btn_white));
			}
		}
		else {
			// Second round: the same four-character threshold applies, but the text is not
			// compared with the first entry here, only its length is checked.
			if (length >= 4) {
				activity.headerText.setText(activity.getString(R.string.set_digit_pwd_confirm));
				activity.nextButton.setEnabled(true);
				activity.nextButton.setTextColor(activity.getResources().getColor(R.color.keyboard_top_btn_white));
			}
			else {
				activity.headerText.setText(activity.getString(R.string.set_digit_pwd_again));
				activity.nextButton.setEnabled(false);
				activity.nextButton.setTextColor(activity.getResources().getColor(R.color.keyboard_top_btn_gray));
			}
		}

		// Trimmed length 0 to 3 lights that many dots in order; 4 or more lights all four.
		if(0==length) {
			activity.imageOne.setVisibility(View.INVISIBLE);
			activity.imageTwo.setVisibility(View.INVISIBLE);
			activity.imageThree.setVisibility(View.INVISIBLE);
			activity.imageFour.setVisibility(View.INVISIBLE);			
		}
		else if(1==length) {
			activity.imageOne.setVisibility(View.VISIBLE);
			activity.imageTwo.setVisibility(View.INVISIBLE);
			activity.imageThree.setVisibility(View.INVISIBLE);
			activity.imageFour.setVisibility(View.INVISIBLE);			
		}
		else if(2==length) {
			activity.imageOne.setVisibility(View.VISIBLE);
			activity.imageTwo.setVisibility(View.VISIBLE);
			activity.imageThree.setVisibility(View.INVISIBLE);
			activity.imageFour.setVisibility(View.INVISIBLE);			
		}
		else if(3==length) {
			activity.imageOne.setVisibility(View.VISIBLE);
			activity.imageTwo.setVisibility(View.VISIBLE);
			activity.imageThree.setVisibility(View.VISIBLE);
			activity.imageFour.setVisibility(View.INVISIBLE);			
		}
		else {
			activity.imageOne.setVisibility(View.VISIBLE);
			activity.imageTwo.setVisibility(View.VISIBLE);
			activity.imageThree.setVisibility(View.VISIBLE);
			activity.imageFour.setVisibility(View.VISIBLE);				
		}
	}

}

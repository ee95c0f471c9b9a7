/*
 * Mirrors the length of the digit password entry as four indicator dots on
 * SetDigitPwdLockActivity. On each text change it reads the entry's current text itself, trims it,
 * and shows as many dot images as there are characters, with four as the maximum.
 */
package com.milalix.locker.clientapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DigitPwdDotsWatcher implements TextWatcher {
	
	final SetDigitPwdLockActivity activity;
	
	DigitPwdDotsWatcher(SetDigitPwdLockActivity activity) {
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
		// Length comes from the trimmed field text rather than from the callback's s, start,
		// before and count arguments, so leading or trailing spaces do not count as digits.
		int length = activity.passwordEntry.getText().toString().trim().length();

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
			// Any length of four or more lights all four dots; five characters, for example, still
			// show only four.
			activity.imageOne.setVisibility(View.VISIBLE);
			activity.imageTwo.setVisibility(View.VISIBLE);
			activity.imageThree.setVisibility(View.VISIBLE);
			activity.imageFour.setVisibility(View.VISIBLE);				
		}
	}

}

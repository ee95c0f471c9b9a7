package com.milalix.locker.clientapp;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class DigitPwdTouchListener implements View.OnTouchListener {
	
	final SetDigitPwdLockActivity activity;
	
	DigitPwdTouchListener(SetDigitPwdLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// let the EditText take the touch without bringing up the soft keyboard
		int inType = activity.passwordEntry.getInputType(); // backup the input type
		// The input type is cleared only around onTouchEvent, so the touch moves focus without
		// raising the soft keyboard.
		activity.passwordEntry.setInputType(InputType.TYPE_NULL); // disable soft input
		activity.passwordEntry.onTouchEvent(event);
		activity.passwordEntry.setInputType(inType); // restore input type
		// The cursor always moves to the end, so digits are appended wherever the field was
		// tapped.
		activity.passwordEntry.setSelection(activity.passwordEntry.getText().length());
		return true; // consume touch event
		
	}

}

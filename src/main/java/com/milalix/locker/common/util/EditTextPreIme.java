/*
 * Text field that catches the back key before the input method does, so a back press while the
 * keyboard is up only hides the keyboard.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextPreIme extends EditText {

	private Context context;
	int backCount = 0;
	public EditTextPreIme(Context context) {
		super(context);
		this.context = context;
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EditTextPreIme(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean handled = true;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			InputMethodManager inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				// A press arrives as a down event and an up event. The down hides the keyboard and
				// sets backCount to 1; the up finds nothing to hide, so it is consumed and the
				// count resets. The next press then passes on as unhandled.
				if (inputMethodManager.hideSoftInputFromWindow(
						getWindowToken(), 0)) {
					backCount++;
				} else {
					if (backCount == 1) {
						handled = true;
						backCount = 0;
					} else {
						handled = false;
						backCount = 0;
					}
				}
			} else {
				handled = false;
			}
		} else {
			handled = super.dispatchKeyEventPreIme(event);
		}
		return handled;
	}
}

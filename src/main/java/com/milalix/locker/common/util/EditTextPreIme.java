package com.milalix.locker.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextPreIme extends EditText {

	private Context context;
	int backCount = 0;
	public EditTextPreIme(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
	}

	public EditTextPreIme(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	public EditTextPreIme(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.context = paramContext;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent paramKeyEvent) {
		boolean flag = true;
		if (KeyEvent.KEYCODE_BACK == paramKeyEvent.getKeyCode()) {
			InputMethodManager inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			String s = "InputMethodManager  " + inputMethodManager;
			if (inputMethodManager != null) {
				if (inputMethodManager.hideSoftInputFromWindow(
						getWindowToken(), 0)) {
					backCount++;
					String s1 = "aaaa " + backCount;
				} else {
					String s1 = "bbbb " + backCount;
					if (backCount == 1) {
						flag = true;
						backCount = 0;
					} else {
						flag = false;
						backCount = 0;
					}
				}
			} else {
				flag = false;
			}
		} else {
			flag = super.dispatchKeyEventPreIme(paramKeyEvent);
		}
		return flag;
	}
}

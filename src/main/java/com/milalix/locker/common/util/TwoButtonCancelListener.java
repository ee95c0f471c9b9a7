/*
 * Dismisses the styled-text dialog from showTwoButtonDialog on a cancel click, then calls
 * onFailure on the callback if one was given.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** TwoButton显示类的取消按钮事件监听类 */
final class TwoButtonCancelListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	TwoButtonCancelListener(Dialog dialog, Callback listener) {
		this.dialog = dialog;
		callback = listener;
	}

	public final void onClick(View view) {
		dialog.dismiss();

		if (callback != null) {
			callback.onFailure();
		}
	}
}

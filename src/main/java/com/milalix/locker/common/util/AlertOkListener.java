/*
 * Closes its dialog when the OK button of showAlertDialog is clicked, then reports onSuccess to
 * the callback if one was given.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** Alert显示类的确定按钮事件监听类 */
final class AlertOkListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	AlertOkListener(Dialog dialog, Callback listener) {
		this.dialog = dialog;
		callback = listener;
	}

	public final void onClick(View view) {
		dialog.dismiss();

		if (callback != null) {
			callback.onSuccess();
		}
	}
}

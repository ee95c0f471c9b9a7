/*
 * Closes its dialog when the cancel button of showAlertDialog is clicked, then reports onFailure
 * to the callback, which may be null.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** Alert显示类的取消按钮事件监听类 */
final class AlertCancelListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	AlertCancelListener(Dialog dialog, Callback listener) {
		this.dialog = dialog;
		callback = listener;
	}

	/**
	 * The dialog is dismissed before the callback runs, so it is already closed even if the
	 * callback throws or opens another dialog.
	 */
	public final void onClick(View view) {
		dialog.dismiss();

		if (callback != null) {
			callback.onFailure();
		}
	}
}

/*
 * Closes the titled dialog when its cancel button is clicked and then reports onFailure to the
 * callback, if one exists.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** Title显示类的取消按钮事件监听类 */
final class TitleCancelListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	TitleCancelListener(Dialog dialog, Callback listener) {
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

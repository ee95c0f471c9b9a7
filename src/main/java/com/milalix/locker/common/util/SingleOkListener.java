/*
 * Dismisses the one-button dialog from showMessageDialog when OK is clicked, then calls onSuccess
 * on the callback if it is not null.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** SingleOk显示类的确定按钮事件监听类 */
final class SingleOkListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	SingleOkListener(Dialog dialog, Callback listener) {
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

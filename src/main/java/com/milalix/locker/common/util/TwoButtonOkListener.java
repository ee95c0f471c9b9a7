/*
 * Dismisses the styled-text dialog from showTwoButtonDialog on an OK click, then calls onSuccess
 * on the callback when it is present.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** TwoButton显示类的确定按钮事件监听类 */
final class TwoButtonOkListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	TwoButtonOkListener(Dialog dialog, Callback listener) {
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

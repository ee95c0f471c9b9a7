/*
 * Closes the titled dialog from showTitleDialog when OK is clicked and then reports onSuccess to
 * any callback it was given.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** Title显示类的确定按钮事件监听类 */
final class TitleOkListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	TitleOkListener(Dialog dialog, Callback listener) {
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

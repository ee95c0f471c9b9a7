/*
 * Dismisses the icon dialog from showIconDialog when OK is clicked, then calls onSuccess on any
 * callback it was given.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** 图片对话框的确定按钮事件监听类 */
final class IconOkListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	IconOkListener(Dialog dialog, Callback listener) {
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

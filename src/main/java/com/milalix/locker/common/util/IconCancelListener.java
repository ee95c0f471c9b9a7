/*
 * Dismisses the icon dialog when its close button is clicked, then calls onFailure on the callback
 * when one is present.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.view.View;

/** 图片对话框的关闭按钮事件监听类 */
final class IconCancelListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Callback callback;

	IconCancelListener(Dialog dialog, Callback listener) {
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

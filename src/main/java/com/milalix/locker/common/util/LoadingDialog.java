/*
 * Builds a cancelable dialog whose only content is a spinning ProgressBar, styled by
 * R.style.dialog.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.milalix.locker.R;

/** The busy dialog shown while a request runs. */
public final class LoadingDialog {

	/** Creates the dialog and shows it at once; the caller dismisses it. */
	public static Dialog createLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(new ProgressBar(context));
		// Cancelable, so the back key can close it before the caller's own dismiss.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
}

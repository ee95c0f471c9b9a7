/*
 * Unlike NeutralButtonListener it sends no broadcast; it only dismisses the dialog and then
 * finishes NotificationActivity.
 */
package com.milalix.locker.common.util;

import android.content.DialogInterface;

/** "OK" closes the download details and their activity; the download goes on. */
final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	final NotificationActivity activity;

	DismissAndFinishListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}

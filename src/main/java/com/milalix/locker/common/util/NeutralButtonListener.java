/*
 * Dialog click listener that broadcasts the plain action "NEUTRAL_BUTTON" first, then dismisses
 * the dialog and finishes NotificationActivity.
 */
package com.milalix.locker.common.util;

import android.content.DialogInterface;
import android.content.Intent;

/** "Cancel" stops the download (the service's NEUTRAL_BUTTON) and closes the details. */
final class NeutralButtonListener implements DialogInterface.OnClickListener {
	final NotificationActivity activity;

	NeutralButtonListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendBroadcast(new Intent("NEUTRAL_BUTTON"));
		dialog.dismiss();
		activity.finish();
	}
}

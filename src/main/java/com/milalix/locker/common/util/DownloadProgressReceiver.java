/*
 * Receiver that copies each progress broadcast into NotificationActivity's currentProgress field,
 * its progress bar and its percent label.
 */
package com.milalix.locker.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows the download's progress (LOAD_PROGRESS, extra currentProgress) in the details dialog. */
final class DownloadProgressReceiver extends BroadcastReceiver {
	final NotificationActivity activity;

	DownloadProgressReceiver(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads as 0; e.g. a value of 42 sets the bar to 42 and the
		// label to "42%".
		activity.currentProgress = intent.getIntExtra("currentProgress", 0);
		activity.progressBar.setProgress(activity.currentProgress);
		activity.progressCount.setText(activity.currentProgress + "%");
	}
}

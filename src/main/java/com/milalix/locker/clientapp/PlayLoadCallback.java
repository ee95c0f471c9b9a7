/*
 * Load callback for MyAccountPlay. onStart puts a new loading dialog into the activity. onResult
 * stores the result in pendingResult and then posts message 1, so PlayHandler reads the stored
 * field, not a message argument.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class PlayLoadCallback implements LoadCallback {
	final MyAccountPlay activity;

	PlayLoadCallback(MyAccountPlay activity) {
		this.activity = activity;
	}

	public final Object onStart() {
		activity.loadingDialog = LoadingDialog.createLoadingDialog(activity);
		return null;
	}

	public final Object onResult(BaseResult result) {
		// Stored before the message is sent, so the handler sees this result when it runs.
		activity.pendingResult = result;
		activity.handler
				.sendEmptyMessage(1);
		return null;
	}
}

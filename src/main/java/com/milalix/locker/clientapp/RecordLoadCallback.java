/*
 * Load callback for MyAccountRecord. onStart creates a loading dialog only when the network is
 * connected. onResult stores the result in pendingResult, then posts message 1 for RecordHandler.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.NetworkUtil;

final class RecordLoadCallback implements LoadCallback {
	final MyAccountRecord activity;

	RecordLoadCallback(MyAccountRecord activity) {
		this.activity = activity;
	}

	public final Object onStart() {
		// Offline, no dialog is created, so loadingDialog keeps whatever value it already had.
		if (NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {

			activity.loadingDialog = LoadingDialog.createLoadingDialog(activity);
		}
		return null;
	}

	public final Object onResult(BaseResult result) {
		activity.pendingResult = result;
		activity.handler
				.sendEmptyMessage(1);
		return null;
	}
}

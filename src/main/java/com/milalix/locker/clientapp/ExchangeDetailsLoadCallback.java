/*
 * Load callback for ExchangeGoodsDetailsAct. onStart puts a new loading dialog into the activity.
 * onResult stores the result on the activity and posts message 2, so the activity's handler reads
 * the stored field rather than a message argument.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class ExchangeDetailsLoadCallback implements LoadCallback {
	final ExchangeGoodsDetailsAct activity;

	ExchangeDetailsLoadCallback(ExchangeGoodsDetailsAct activity) {
		this.activity = activity;
	}

	public final Object onStart() {
		activity.loadingDialog = LoadingDialog.createLoadingDialog(activity.context);
		return null;
	}

	public final Object onResult(BaseResult result) {
		// The result is stored before the message is sent, so the handler sees this result when it
		// handles message 2.
		activity.result = result;
		activity.handler
				.sendEmptyMessage(2);
		return null;
	}
}

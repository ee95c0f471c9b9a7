/*
 * Handles message 1 from RecordLoadCallback by passing the activity and its stored pendingResult
 * to the static MyAccountRecord.handleResult.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

final class RecordHandler extends Handler {
	final MyAccountRecord activity;

	RecordHandler(MyAccountRecord activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			MyAccountRecord.handleResult(activity, activity.pendingResult);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}

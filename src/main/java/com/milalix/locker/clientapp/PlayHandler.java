/*
 * Handles message 1 from PlayLoadCallback by passing the activity's stored pendingResult to
 * showCredits. Any other message is ignored.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

final class PlayHandler extends Handler {
	final MyAccountPlay activity;

	PlayHandler(MyAccountPlay activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:
			activity.showCredits(activity.pendingResult);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}

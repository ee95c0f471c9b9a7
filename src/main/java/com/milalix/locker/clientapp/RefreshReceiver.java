/*
 * Forwards any broadcast it receives to LockScreenSecurityActivity.refreshData, whatever the
 * intent holds.
 */
package com.milalix.locker.clientapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Passes a data refresh on to the security lock screen. */
final class RefreshReceiver extends BroadcastReceiver {
	final LockScreenSecurityActivity activity;

	RefreshReceiver(LockScreenSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		LockScreenSecurityActivity.refreshData(activity);
	}
}

/*
 * Receiver bound to one ClockView; it ignores the intent's action and always redraws with the date
 * pattern "yyyy-MM-dd" and 1.
 */
package com.milalix.locker.screenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Redraws the clock on each time tick, time change and time zone change. */
final class ClockReceiver extends BroadcastReceiver {
	final ClockView view;

	ClockReceiver(ClockView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		view.updateTime("yyyy-MM-dd", 1);
	}
}

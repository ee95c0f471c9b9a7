/*
 * Calls the clock's updateTime with a fixed date pattern whenever the observed content changes, on
 * the handler given at construction.
 */
package com.milalix.locker.screenlocker;

import android.database.ContentObserver;
import android.os.Handler;

/** Redraws the clock when the system time settings change. */
final class TimeChangeObserver extends ContentObserver {
	final ClockView view;

	TimeChangeObserver(ClockView view, Handler handler) {
		super(handler);
		this.view = view;
	}

	@Override
	public final void onChange(boolean selfChange) {
		view.updateTime("yyyy-MM-dd", 1);
	}
}

/*
 * Calls the activity's refreshData on every broadcast it is registered for, ignoring the intent's
 * contents.
 */
package com.milalix.locker.screenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reloads the lock screen's picture when its data changed. */
final class RefreshReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    RefreshReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshData();
    }
}

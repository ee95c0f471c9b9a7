/*
 * Turns four broadcast actions into calls on the lock screen activity; any other action is
 * ignored.
 */
package com.milalix.locker.screenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Unlock and detail requests sent to the lock screen, and the screen going on and off. */
final class UnlockReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    UnlockReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.milalix.locker.UNLOCK_ACTION".equals(action)) {
            // A missing unlock_type counts as 1, the same value RootView sends for a right slide.
            activity.handleUnlock(intent.getIntExtra("unlock_type", 1));
        } else if ("com.milalix.locker.DETAIL_ACTION".equals(action)) {
            // A detail request goes through handleUnlock with 4, the value of a left slide.
            activity.handleUnlock(4);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Closing the grid at screen-off means the next wake starts with it shut.
            activity.hideGrid();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            activity.refreshData();
        }
    }
}

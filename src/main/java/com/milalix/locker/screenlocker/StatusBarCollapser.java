/*
 * Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS every 500 ms from start until stop, rescheduling itself
 * after each send.
 */
package com.milalix.locker.screenlocker;

import android.content.Intent;
import android.os.Handler;

/** While the lock screen shows, keeps the notification shade closed. */
final class StatusBarCollapser implements Runnable {
    private static final long PERIOD = 500;
    final LockScreenActivity activity;
    /**
     * Bound to the looper of the thread that builds this object, which is where run is called.
     */
    private final Handler handler = new Handler();

    StatusBarCollapser(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void start() {
        // Clearing first means a repeated start leaves one loop, not two.
        handler.removeCallbacks(this);
        handler.postDelayed(this, PERIOD);
    }

    public final void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        handler.postDelayed(this, PERIOD);
    }
}

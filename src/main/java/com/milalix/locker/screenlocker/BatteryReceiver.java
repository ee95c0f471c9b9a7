/*
 * Battery broadcast receiver that reports a percent to RootView, or -1 to mean no hint.
 */
package com.milalix.locker.screenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Shows the battery level in the unlock hint while the phone charges. */
final class BatteryReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    BatteryReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        if (activity.rootView instanceof RootView) {
            ((RootView) activity.rootView).setBattery(charging && level >= 0 ? level * 100 / scale : -1);
        }
    }
}

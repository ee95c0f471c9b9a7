/*
 * A one-shot TimerTask that, when its Timer fires, shows the notification for the ad it was built
 * with.
 */
package com.milalix.locker.common.http;

import java.util.TimerTask;

import com.milalix.locker.common.ad.LockTimerInfo;

final class LaunchTimerTask extends TimerTask {

    final AdFetchTask task;
    private final LockTimerInfo ad;

    LaunchTimerTask(AdFetchTask task, LockTimerInfo ad) {
        this.task = task;
        this.ad = ad;
    }

    @Override
    public final void run() {
        AdFetchTask.showNotification(ad);
    }
}

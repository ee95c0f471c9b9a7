/*
 * Meant for a background thread. Every 500 ms, while owner is visible and the install is not
 * ready, it sends what 0 to progressHandler so the refresh runs on that handler's thread.
 */
package com.milalix.locker.clientapp;

/**
 * 轮询进度
 * 
 */
final class UpdateProgressPoller implements Runnable {
    
    final MoreFragmentUpdata owner;
    
    UpdateProgressPoller(MoreFragmentUpdata owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (owner.visible && !owner.installReady) {
            owner.progressHandler.sendEmptyMessage(0);
            try {
                // An interrupt is only logged, and the loop continues until visible or
                // installReady changes.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

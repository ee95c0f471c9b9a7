/*
 * Runs on the handler's thread. what 0, sent by the poller every tick, refreshes the download
 * state. what 1 shows owner.pendingInfo as the version result. Any other what is ignored.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

/**
 * 轮询进度handler
 * 
 */
final class UpdateProgressHandler extends Handler {
    
    final MoreFragmentUpdata owner;
    
    UpdateProgressHandler(MoreFragmentUpdata owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            owner.refreshDownloadState();
            break;
        case 1:
            owner.showVersionResult(owner.pendingInfo);
            break;
        }
    }
}

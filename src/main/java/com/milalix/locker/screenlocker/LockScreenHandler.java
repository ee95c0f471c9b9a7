/*
 * Handler that forwards msg.what unchanged to handleUnlock; ItemClickListener's call tool reaches
 * the same method directly with 2.
 */
package com.milalix.locker.screenlocker;

import android.os.Handler;
import android.os.Message;

/** Takes the root view's finished slides: the message's what is the unlock type (1-4). */
final class LockScreenHandler extends Handler {
    final LockScreenActivity activity;

    LockScreenHandler(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.handleUnlock(msg.what);
    }
}

/*
 * Handles two broadcasts for LockScreenSecurityActivity: the unlock action unlocks with the sent
 * unlock type, and screen-off cancels the unlock. All other actions are ignored.
 */
package com.milalix.locker.clientapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A right PIN or pattern (or a ringing call) unlocks; the screen going off cancels the unlock. */
final class ScreenUnlockReceiver extends BroadcastReceiver {
	final LockScreenSecurityActivity activity;

	ScreenUnlockReceiver(LockScreenSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.milalix.locker.SECURITY_UNLOCK_ACTION".equals(intent.getAction())) {
			// A missing "unlock_type" extra defaults to 1.
			LockScreenSecurityActivity.unlock(activity, intent.getIntExtra("unlock_type", 1));
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			LockScreenSecurityActivity.cancelUnlock(activity);
		}
	}
}

/*
 * Tracks phone call state in static flags that other classes read. When the phone rings while the
 * lock service runs on a new enough SDK, it sends two unlock broadcasts marked as incoming calls.
 * Offhook marks a call as active. Idle clears that mark and, if pendingCallLaunch was set
 * elsewhere, broadcasts one request to relaunch the locker.
 */
package com.milalix.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.milalix.locker.common.util.SdkVersion;

public class CallStatReceiver extends BroadcastReceiver {

	// Whether or not we should launch locker after call finishes.
	public static boolean pendingCallLaunch = false;
	public static boolean inCall = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		// A vendor-specific PHONE_STATE_EXT action is handled the same way, using the same state
		// extra.
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action) || "android.intent.action.PHONE_STATE_EXT".equals(action)) {
			
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				inCall = true;
				if (MyLockScreenService.isRunning) {
					if (SdkVersion.isAboveIcs()) {
						Intent unlockIntent = new Intent("com.milalix.locker.UNLOCK_ACTION");
						unlockIntent.putExtra("unlock_type", 1);
						unlockIntent.putExtra("isIncoming", true);
						context.sendBroadcast(unlockIntent);

						Intent securityUnlockIntent = new Intent("com.milalix.locker.SECURITY_UNLOCK_ACTION");
						securityUnlockIntent.putExtra("unlock_type", 1);
						securityUnlockIntent.putExtra("isIncoming", true);
						context.sendBroadcast(securityUnlockIntent);
					}
				}
			}
 
			// A ringing state matches neither branch here, so inCall keeps the true value set
			// above.
			if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				// 接通电话
				inCall = true;
			} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				// 挂断电话
				inCall = false;
				if (pendingCallLaunch) {
					Intent lockerIntent = new Intent("com.milalix.locker.CallsEnd.LaunchLocker");
					context.sendBroadcast(lockerIntent);
					// The flag is cleared after sending so that one pending request triggers only
					// one relaunch.
					pendingCallLaunch = false;
				}
			}
		}

	}

	@Override
	public IBinder peekService(Context context, Intent intent) {
		return super.peekService(context, intent);
	}

}

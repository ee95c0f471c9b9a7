/*
 * Handles the "turn off the system lock" answer: it opens the system's security settings screen.
 * Cancelling does nothing.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.provider.Settings;

import com.milalix.locker.common.util.Callback;

/** "Turn off the system lock": opens the system's security settings. */
final class PersonalSettingCallback implements Callback {
	final MoreFragmentPersonalSetting activity;

	PersonalSettingCallback(MoreFragmentPersonalSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
	}

	@Override
	public final void onFailure() {
	}
}

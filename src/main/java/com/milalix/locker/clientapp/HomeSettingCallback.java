/*
 * Handles the "clear the default home" answer: it opens the details screen of the current home
 * app, named by defaultLauncherPackage. Cancelling does nothing.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.util.Callback;

/** "Clear the default home": opens the current home app's details, where its default is cleared. */
final class HomeSettingCallback implements Callback {
	final MoreFragmentHomeSetting activity;

	HomeSettingCallback(MoreFragmentHomeSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		// The package name is read only now, so it must have been set on the activity before the
		// dialog was answered.
		MoreFragmentHomeSetting.showInstalledAppDetails(activity, activity.defaultLauncherPackage);
	}

	@Override
	public final void onFailure() {
	}
}

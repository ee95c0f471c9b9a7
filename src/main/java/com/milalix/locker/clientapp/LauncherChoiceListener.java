/*
 * Handles "set the home": it stores the "not_go_to_name" preference and then fires a HOME intent
 * so that the system asks which home app to use. Cancelling does nothing.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;

import com.milalix.locker.common.util.Callback;
import com.milalix.locker.common.util.PrefsHelper;

/** "Set the home": asks the system for the home app; the first HOME that reaches HomeAct then stays. */
final class LauncherChoiceListener implements Callback {
	final MoreFragmentHomeSetting activity;

	LauncherChoiceListener(MoreFragmentHomeSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		// The flag is written before the intent is started, so it is already in place when the
		// chosen home activity starts.
		PrefsHelper.putBoolean("not_go_to_name", true);
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK starts the home intent in its own task rather than on top of this activity's
		// stack.
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(home);
	}

	@Override
	public final void onFailure() {
	}
}

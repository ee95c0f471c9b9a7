/*
 * Callback for UserInfoActivity: on success it switches the exit button to its pressed background
 * and starts a LogoutTask; on failure it does nothing.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.R;
import com.milalix.locker.common.util.Callback;

final class LogoutListener implements Callback {
	final UserInfoActivity activity;

	LogoutListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void onSuccess() {
		this.activity.exitButton
				.setBackgroundResource(R.drawable.account_exit_press);
		new LogoutTask(this.activity, (byte) 0).execute(new String[0]);
	}

	@Override
	public final void onFailure() {
	}
}

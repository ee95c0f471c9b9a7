package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

/**
 * Opens MoreFragment, the same target that logged-out taps elsewhere lead to.
 */
final class SettingClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;
	
	SettingClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mainTab, MoreFragment.class);
		fragment.startActivity(intent);
	}
}

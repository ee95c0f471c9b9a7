/*
 * Routes the settings screen's back button to MoreFragment.finish.
 */
package com.milalix.locker.clientapp;

import android.view.View;

/** The settings screen's back button. */
final class MoreFragmentClickListener implements View.OnClickListener {
	final MoreFragment fragment;

	MoreFragmentClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.finish();
	}
}

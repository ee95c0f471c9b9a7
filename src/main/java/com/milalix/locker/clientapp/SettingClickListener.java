/*
 * Starts MoreFragment from either the account fragment's host or an ImageQueueActivity. Each
 * constructor sets exactly one of the two fields to non-null.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SettingClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;
	private final Activity activity;
	
	SettingClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
		this.activity = null;
	}

	/** The wallpaper list's settings button. */
	SettingClickListener(ImageQueueActivity activity) {
		this.fragment = null;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A fragment given to the constructor wins; its mainTab is read at click time, so it must
		// be attached by then.
		Activity from = fragment != null ? fragment.mainTab : activity;
		from.startActivity(new Intent(from, MoreFragment.class));
	}
}

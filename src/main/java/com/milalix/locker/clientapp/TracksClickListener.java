/*
 * Each click on the favourites row starts TracksFragment through the fragment's own startActivity,
 * with the host activity as the intent's context.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

final class TracksClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;
	
	TracksClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mainTab, TracksFragment.class);
		fragment.startActivity(intent);
	}
}

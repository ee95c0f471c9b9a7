/*
 * Each click on the how-to-get-credits row starts the MyAccountPlay activity from the hosting
 * MainTabHost.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;

	PlayClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.mainTab, MyAccountPlay.class);
		fragment.mainTab.startActivity(intent);
	}
}

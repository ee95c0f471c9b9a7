/*
 * Each click on the exchanged-items row opens MyAccountRecord from the hosting MainTabHost.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

final class RecordClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;

	RecordClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.mainTab, MyAccountRecord.class);
		fragment.mainTab.startActivity(intent);
	}
}

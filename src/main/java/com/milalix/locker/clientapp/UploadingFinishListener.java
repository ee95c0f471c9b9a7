/*
 * Close button for MyAccountUploading: each click finishes the activity.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class UploadingFinishListener implements View.OnClickListener {
	final MyAccountUploading activity;

	UploadingFinishListener(MyAccountUploading activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Handles the popup's gallery button: it starts the picture picker under request code 1, closes
 * the popup and brings the window's alpha back to 1.0.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

/** The popup's gallery button: picks a picture to upload (request 1) and closes the popup. */
final class CameraClickListener implements View.OnClickListener {
	final MyAccountUploading activity;

	CameraClickListener(MyAccountUploading activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		// The result arrives in the activity's onActivityResult under request code 1.
		activity.startActivityForResult(pick, 1);
		activity.popupWindow.dismiss();
		// Alpha 1.0 makes the window fully opaque again once the popup is gone.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}
}

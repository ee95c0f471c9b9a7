/*
 * Camera option of the upload popup. It starts an image-capture intent with request code 0, closes
 * the popup, and restores the full window opacity that UploadingPopupListener dimmed to 0.4.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

final class UploadingCameraListener implements View.OnClickListener {
	final MyAccountUploading activity;

	UploadingCameraListener(MyAccountUploading activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, 0);
		activity.popupWindow.dismiss();

		// Without resetting alpha to 1.0, the activity would stay dimmed after the popup closes.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}
}

/*
 * Callback that starts getting an avatar photo. Success opens the gallery picker with request code
 * 6. Failure opens the camera with request code 5 and points its output at a new TEMP_ file in the
 * activity's cacheDir, whose name is kept in the static tempFileName.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.milalix.locker.common.util.Callback;

import java.io.File;

final class PhotoSourceListener implements Callback {
	final UserInfoActivity activity;

	PhotoSourceListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void onSuccess() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK,
				null);
		innerIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		this.activity.startActivityForResult(innerIntent, 6);
	}

	@Override
	public final void onFailure() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		UserInfoActivity.tempFileName = "TEMP_"
				+ UserInfoActivity.generateImageName();
		File curFile = new File(this.activity.cacheDir,
				UserInfoActivity.tempFileName);
		// The cache directory is created if missing; a failure is only logged and the camera is
		// still launched.
		try {
			File tempDir = new File(this.activity.cacheDir);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(curFile));
		this.activity.startActivityForResult(intent, 5);
	}
}

/*
 * Handles the two answers of the picture-source dialog. onSuccess starts the gallery picker under
 * request 10. onFailure starts the camera under request 9, with output going to a new file in
 * picDir. The request codes let the fragment's result handling tell the two apart.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.milalix.locker.common.util.Callback;

import java.io.File;

/** "Local picture" opens the gallery; the picked picture is cropped into the lock paper (request 10). */
final class PhotoPickerCallback implements Callback {
	final MoreFragment fragment;

	PhotoPickerCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess() {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		fragment.startActivityForResult(pick, 10);
	}

	/** "Take photo" opens the camera on a TEMP file in picDir, cropped the same way (request 9). */
	@Override
	public final void onFailure() {
		// A timestamp name such as TEMP_1700000000000.png keeps each shot from overwriting an
		// earlier one. The name is kept on the fragment so the result handler can find the file.
		fragment.pictureFileName = "TEMP_" + System.currentTimeMillis() + ".png";
		// The directory is created before the camera starts, so the camera has somewhere to write.
		new File(fragment.picDir).mkdirs();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes its picture to this file.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fragment.picDir, fragment.pictureFileName)));
		fragment.startActivityForResult(camera, 9);
	}
}

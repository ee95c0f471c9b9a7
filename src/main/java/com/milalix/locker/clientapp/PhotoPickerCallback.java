package com.milalix.locker.clientapp;

import android.content.Intent;

import com.milalix.locker.common.util.Callback;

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

	@Override
	public final void onFailure() {
	}
}

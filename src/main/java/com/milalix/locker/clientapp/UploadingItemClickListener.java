/*
 * Click handler attached to each upload thumbnail; its onClick body is empty, so taps have no
 * effect.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class UploadingItemClickListener implements View.OnClickListener {

	final UploadingImageAdapter adapter;
	
	UploadingItemClickListener(UploadingImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
	}
}

/*
 * Reports upload outcomes for MyAccountUploading. Message 1 shows a success toast, clears
 * imageList and reloads the uploaded images. Message 0 shows a failure toast. Other values are
 * ignored.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.milalix.locker.common.util.CommonUtils;

final class UploadingHandler extends Handler {
	final MyAccountUploading activity;

	UploadingHandler(MyAccountUploading activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CommonUtils.showToast(activity, 1, "上传成功",
					Gravity.BOTTOM);
			activity.imageList.clear();
			activity.loadUploadedImages();

			// The visibility check means the animation is stopped and the progress layout hidden
			// only while that layout is actually showing.
			if (activity.progressLayout.getVisibility() == View.VISIBLE) {
				activity.animation.stop();
				activity.progressLayout.setVisibility(View.GONE);

			}
			break;
		// Failure leaves imageList and the shown images as they were.
		case 0:
			CommonUtils.showToast(activity, 0, "上传失败",
					Gravity.BOTTOM);
			if (activity.progressLayout.getVisibility() == View.VISIBLE) {
				activity.animation.stop();
				activity.progressLayout.setVisibility(View.GONE);
			}
			break;
		}
		super.handleMessage(msg);
	}
}

/*
 * Opens the upload popup at the bottom centre of uploading_main and dims the activity window to
 * 0.4 alpha. UploadingCameraListener sets the alpha back to 1.0.
 */
package com.milalix.locker.clientapp;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.milalix.locker.R;

final class UploadingPopupListener implements View.OnClickListener {
	final MyAccountUploading activity;

	UploadingPopupListener(MyAccountUploading activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 显示窗口
		activity.popupWindow.showAtLocation(
				(View) activity.findViewById(R.id.uploading_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				0); // 设置layout在PopupWindow中显示的位置
		// ColorDrawable takes an ARGB value, and this one has a zero alpha byte, so the popup's
		// background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		activity.popupWindow.setBackgroundDrawable(cd);
		// Dimming changes the whole window's alpha, so everything behind the popup fades until the
		// alpha is reset.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
	}
}

/*
 * Click handler for the upload row. Logged-in users go straight to MyAccountUploading. Otherwise a
 * login-to-upload toast is shown and MoreFragment is started.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.PrefsHelper;

final class UploadingClickListener implements View.OnClickListener {
	final MyAccountFragment fragment;

	UploadingClickListener(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		// 判断是否处于登陆状态
		boolean isLogin = PrefsHelper.getBoolean("is_eaccount_login", false);
		if (isLogin) {// 如果是登陆状态
			Intent intent = new Intent();
			intent.setClass(fragment.mainTab, MyAccountUploading.class);
			fragment.mainTab.startActivity(intent);
		} else {// 如果不是登陆状态
			// The fragment's toast is shared with its header click handler. Whichever toast was
			// created first is kept, and later messages only swap its view and show it again.
			if (fragment.toast != null) {
				View view = CommonUtils.createToastView(
						fragment.mainTab,
						2,
						fragment.getResources().getString(
								R.string.login_to_upload));
				fragment.toast.setView(view);
				fragment.toast.show();
			} else {
				fragment.toast = CommonUtils.showToast(fragment.mainTab,
						2, fragment.getResources().getString(
								R.string.login_to_upload), Gravity.BOTTOM);
			}
			// Started after the toast, from the same tap, so the message and the next screen
			// appear together.
			Intent intent = new Intent(fragment.mainTab, MoreFragment.class);
			fragment.startActivity(intent);
		}
	}
}

/*
 * Runs the account fragment's view updates that are posted as messages. Message 0 shows the
 * prepared avatar, or the default head if none is ready. Message 1 dismisses a showing loading
 * dialog and applies the stored userInfo. Message 8 reloads the header from preferences.
 */
package com.milalix.locker.clientapp;

import android.os.Handler;
import android.os.Message;

final class MyAccountHandler extends Handler {
	final MyAccountFragment fragment;

	MyAccountHandler(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped, because every case
		// touches its views or resources.
		if (fragment.isAdded()) {
			switch (msg.what) {
			case 0:
				if (fragment.userPicBitmap != null) {
					fragment.userPicView.setImageBitmap(fragment.userPicBitmap);
				} else {
					fragment.showDefaultAvatar();
				}
				break;
			case 1:
				if (fragment.loadingDialog != null
						&& fragment.loadingDialog.isShowing()) {
					fragment.loadingDialog.dismiss();
				}
				fragment.applyUserInfo(fragment.userInfo);
				break;
			case 8:
				fragment.loadUserInfo();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}

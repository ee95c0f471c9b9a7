/*
 * Connects the MyInfo load to the fragment. onStart shows a loading dialog only until some load
 * has succeeded. onResult stores the result in fragment.userInfo, then posts message 1 so
 * MyAccountHandler applies it.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class MyAccountLoadCallback implements LoadCallback {
	final MyAccountFragment fragment;

	MyAccountLoadCallback(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	public final Object onStart() {
		// Once applyUserInfo has accepted a MyInfo, later refreshes run without a dialog.
		if (!UiState.myInfoLoaded) {
			fragment.loadingDialog = LoadingDialog
					.createLoadingDialog(fragment.mainTab);
		}
		return null;
	}

	public final Object onResult(BaseResult result) {
		
		fragment.userInfo = result;
		fragment.uiHandler.sendEmptyMessage(1);
		return null;
	}
}

/*
 * Connects a goods request to ExchangesFragment: onStart sets exchangesLoaded and creates the
 * loading dialog that ExchangesHandler later dismisses, and onResult stores the reply in
 * fragment.result and posts message 1 to the fragment's handler.
 */
package com.milalix.locker.clientapp;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.LoadingDialog;

final class GoodsRequestCallback implements LoadCallback {

	final ExchangesFragment fragment;
	
	GoodsRequestCallback(ExchangesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final Object onStart() {
		UiState.exchangesLoaded = true;
		fragment.loadingDialog = LoadingDialog.createLoadingDialog(fragment.activity);
		return null;
	}

	@Override
	public final Object onResult(BaseResult result) {
		fragment.result = result;
		fragment.handler.sendEmptyMessage(1);
		return null;
	}
}

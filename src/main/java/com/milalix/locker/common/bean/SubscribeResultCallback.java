/*
 * Reports a subscription outcome with a toast on the owner's context.
 */
package com.milalix.locker.common.bean;

import android.view.Gravity;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.CommonUtils;

final class SubscribeResultCallback implements LoadCallback {

	final SubscribeRequest owner;

	SubscribeResultCallback(SubscribeRequest subscribeRequest) {
		owner = subscribeRequest;
	}

	public final Object onResult(BaseResult baseBean) {
		// Only a non-null result with state 0 counts as success; a null result or any other state
		// shows the failure toast.
		if (baseBean != null && baseBean.getStateId() == 0) {
			CommonUtils.showToast(owner.context, 1, "订阅成功~",
					Gravity.BOTTOM);
		} else {
			CommonUtils.showToast(owner.context, 0, "订阅失败",
					Gravity.BOTTOM);
		}
		return null;
	}

	public final Object onStart() {
		return null;
	}

}

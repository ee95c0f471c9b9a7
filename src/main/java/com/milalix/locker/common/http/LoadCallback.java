/*
 * Callback pair: onStart before the request, onResult with its BaseResult.
 */
package com.milalix.locker.common.http;

import com.milalix.locker.common.bean.BaseResult;

public interface LoadCallback {
	public abstract Object onResult(BaseResult baseBean);

	public abstract Object onStart();

}

package com.milalix.locker.common.http;

import com.milalix.locker.common.bean.BaseBean2;

public interface LoadCallback {
	public abstract Object onResult(BaseBean2 baseBean);

	public abstract Object onStart();

}

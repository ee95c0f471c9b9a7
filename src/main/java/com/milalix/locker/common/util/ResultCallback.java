package com.milalix.locker.common.util;

/**
 * 结果回调 <br>
 */
public interface ResultCallback {
	/**
	 * 状态的结果回调
	 *@param state 状态值
	 *@param message 附带的信息
	 */
	public void onResult(int state, String message);
}

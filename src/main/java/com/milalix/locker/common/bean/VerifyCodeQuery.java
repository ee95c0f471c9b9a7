/*
 * Plain holder of a code-verification request's four text fields, with no logic.
 */
package com.milalix.locker.common.bean;

public final class VerifyCodeQuery {

	/**
	 * 验证请求类型
	 */
	public String requestType;
	/**
	 * 验证请求id
	 */
	public String requestId;
	/**
	 * 输入的验证码
	 */
	public String verifyValue;
	/**
	 * 验证类型
	 */
	public String verifyType;

}

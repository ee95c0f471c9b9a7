package com.milalix.locker.common.bean;

public final class ContentInfo {

	/**
	 * 锁屏图片
	 */
	public String imageUrl;
	/**
	 * 链接地址
	 */
	public String linkUrl;
	/**
	 * 内容标题
	 */
	public String title;
	/**
	 * 推荐链接
	 */
	public String url;

}

/*
 * Plain holder of contact strings, with no parsing or checks of its own.
 */
package com.milalix.locker.common.bean;

/** The contacts shown in "About": the AboutUS section of the lock config profile. */
public final class AboutUs {
	public String email;
	public String qq;
	public String wechat;
	public String blog;
	public String contactEmail;
}

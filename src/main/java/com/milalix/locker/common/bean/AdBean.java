/*
 * Plain public fields filled and read by other code. checked is the only non-text field and starts
 * false.
 */
package com.milalix.locker.common.bean;

/** A favourite picture: the fields of a CollectCollection entry, and whether it is checked for deletion. */
public final class AdBean {
	public String id;
	public String name;
	public String clickType;
	public String imageHi;
	public String imageSd;
	public String clickUrl;
	public String contentType;
	public String logo;
	public String shareUrl;
	public boolean checked;
}

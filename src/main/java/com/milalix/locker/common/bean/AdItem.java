/*
 * Serializable holder for an ad's image URL and its click URL, with toString printing both.
 */
package com.milalix.locker.common.bean;

import java.io.Serializable;

public final class AdItem implements Serializable {

	public String picClickUrl;
	public String picUrl;

	public final String toString() {
		return "AdItem [picUrl=" + this.picUrl + ", picClickURL="
				+ this.picClickUrl + "]";
	}
}

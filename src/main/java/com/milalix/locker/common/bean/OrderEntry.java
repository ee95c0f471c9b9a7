/*
 * One decoded order item; which fields hold values depends on the order's file format.
 */
package com.milalix.locker.common.bean;

public final class OrderEntry {

	public String cardNum;
	public boolean used;
	public String verifyCode;
	public String expireDate;
	public String qrUrl;

}

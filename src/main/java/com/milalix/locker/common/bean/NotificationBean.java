/*
 * Data holder for a notification: name, content, action, action URL, logo URL, id and type. The
 * fields are private and reached through setters and getters. toString prints them all, including
 * logoUrl, which has no getter.
 */
package com.milalix.locker.common.bean;

public final class NotificationBean {

	public NotificationBean() {
	}

	/**
	 * This form presets msgType to 1004 and leaves content, id, logo and URL unset; the
	 * no-argument constructor leaves msgType at 0 until setMsgType is called.
	 */
	public NotificationBean(String msgName, String msgAction) {
		this.msgType = 1004;
		this.msgName = msgName;
		this.msgAction = msgAction;
	}

	public final String getMsgContent() {
		return this.msgContent;
	}

	public final void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public final void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public final int getMsgType() {
		return this.msgType;
	}

	public final void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public final void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public final int getMsgId() {
		return this.msgId;
	}

	public final void setMsgActionUrl(String msgActionUrl) {
		this.msgActionUrl = msgActionUrl;
	}

	public final String getMsgActionUrl() {
		return this.msgActionUrl;
	}

	public final void setMsgName(String msgName) {
		this.msgName = msgName;
	}

	public final String getMsgName() {
		return this.msgName;
	}

	public final void setMsgAction(String msgAction) {
		this.msgAction = msgAction;
	}

	public final String getMsgAction() {
		return this.msgAction;
	}

	public final String toString() {
		return "NotificationBean [logoURL=" + this.logoUrl + ", msgContent="
				+ this.msgContent + ", msgType=" + this.msgType + ", msgID="
				+ this.msgId + ", msgActionURL=" + this.msgActionUrl
				+ ", msgName=" + this.msgName + ", msgAction=" + this.msgAction
				+ "]";
	}

	private String logoUrl;
	private String msgContent;
	private int msgId;
	private String msgActionUrl;
	private int msgType;
	private String msgName;
	private String msgAction;
}

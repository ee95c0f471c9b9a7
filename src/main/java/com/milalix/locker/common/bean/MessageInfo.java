/*
 * Plain data holder for one message: title, content, ids, type, action and action URL, each
 * reached through getters and setters. The int fields activityId, msgId and msgType read as 0
 * until their setters run, and the String fields read as null.
 */
package com.milalix.locker.common.bean;

public final class MessageInfo {

	private int activityId;
	private String title;
	private int msgId;
	private String content;
	private int msgType;
	private String msgAction;
	private String msgActionUrl;
	private String logoUrl;

	public final int getActivityId() {
		return this.activityId;
	}

	public final void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getMsgId() {
		return this.msgId;
	}

	public final void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public final void setMsgAction(String msgAction) {
		this.msgAction = msgAction;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setMsgActionUrl(String msgActionUrl) {
		this.msgActionUrl = msgActionUrl;
	}

	public final int getMsgType() {
		return this.msgType;
	}

	public final void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public final String getMsgAction() {
		return this.msgAction;
	}

	public final String getMsgActionUrl() {
		return this.msgActionUrl;
	}

}

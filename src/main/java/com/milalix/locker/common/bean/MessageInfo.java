package com.milalix.locker.common.bean;

public final class MessageInfo {

	private int id;
	private String title;
	private int type;
	private String content;
	private int priority;
	private String url;
	private String iconUrl;
	private String actionUrl;

	public final int getId() {
		return this.id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getPriority() {
		return this.priority;
	}

	public final void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public final String getUrl() {
		return this.url;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

}

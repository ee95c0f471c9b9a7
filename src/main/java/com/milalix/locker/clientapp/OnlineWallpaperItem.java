/*
 * Holds one online wallpaper: its URL, its date and its name, fixed at construction, plus a
 * section id that can be changed.
 */
package com.milalix.locker.clientapp;

/** A picture of the online wallpapers tab: its URL, the date it was shown on, its name and its date section. */
final class OnlineWallpaperItem {
	private final String imageUrl;
	private final String date;
	private final String name;
	/**
	 * 0 until setSectionId is called; the only field that can change after construction.
	 */
	private int sectionId;

	OnlineWallpaperItem(String imageUrl, String date, String name) {
		this.imageUrl = imageUrl;
		this.date = date;
		this.name = name;
	}

	final String getImageUrl() {
		return imageUrl;
	}

	final String getDate() {
		return date;
	}

	final String getName() {
		return name;
	}

	final int getSectionId() {
		return sectionId;
	}

	final void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}
}

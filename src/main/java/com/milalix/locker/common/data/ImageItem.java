/*
 * Immutable entry of the wallpaper list: all three fields are set once in the constructor and are
 * only read afterwards.
 */
package com.milalix.locker.common.data;

/** A picture of the wallpaper list: its id (the ad id, or -1 for a local picture), where it is and its title. */
public final class ImageItem {
	private final int id;
	/**
	 * May be null, because ImageRepository passes the stored uri, which defaults to null.
	 */
	private final String path;
	private final String title;

	public ImageItem(int id, String path, String title) {
		this.id = id;
		this.path = path;
		this.title = title;
	}

	public final int getId() {
		return id;
	}

	public final String getPath() {
		return path;
	}

	public final String getTitle() {
		return title;
	}
}

/*
 * Plain settings holder. The context argument is not stored, and memCacheSize may be changed after
 * construction.
 */
package com.milalix.locker.common.image;

import android.content.Context;

/** The settings of an ImageFetcher's cache: its name and the memory it may use, in kilobytes. */
public final class ImageCacheParams {
	public final String name;
	public int memCacheSize = 4096;

	public ImageCacheParams(Context context, String name) {
		this.name = name;
	}
}

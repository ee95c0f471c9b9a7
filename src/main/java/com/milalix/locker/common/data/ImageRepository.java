/*
 * Builds lists of ImageItem from two sources: the ad cache's downloaded ads and indexed preference
 * entries. getInstance keeps one shared instance that holds the application context. Both getters
 * build a new list on every call, so callers may change what they get.
 */
package com.milalix.locker.common.data;

import android.content.Context;

import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.LockInfo;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of the wallpaper list: the lock screen's downloaded pictures, or the user's own
 * (the saved ones and the cropped ones, as the local wallpapers tab keeps them).
 */
public final class ImageRepository {
	private static ImageRepository instance;
	private final Context context;

	private ImageRepository(Context context) {
		// The singleton holds the application context so that it never keeps an activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageRepository getInstance(Context context) {
		// Only the first caller's context is used; later contexts are ignored.
		if (instance == null) {
			instance = new ImageRepository(context);
		}
		return instance;
	}

	public final ArrayList getPushImages() {
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		for (Object each : AdCache.getInstance(context).getDownloadedAds()) {
			LockInfo ad = (LockInfo) each;
			if (ad.getTmDisplayType() == 2) {
				continue; // the hidden seed row, not a picture
			}
			images.add(new ImageItem(ad.getAdID(), ad.getImageLink(), ad.getAdName()));
		}
		return images;
	}

	public final ArrayList getLocalImages() {
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		// Status_size is read again on each loop pass. Entries 0 to size-1 are read from
		// Status_uri_i and Status_title_i, so size 2 reads _0 and _1. These entries come before
		// the bitmap entries in the list.
		for (int i = 0; i < PrefsHelper.getInt("Status_size", 0); i++) {
			images.add(new ImageItem(-1, PrefsHelper.getString("Status_uri_" + i, null),
					PrefsHelper.getString("Status_title_" + i, "")));
		}
		for (int i = 0; i < PrefsHelper.getInt("bitmap_size", 0); i++) {
			String name = PrefsHelper.getString("bitmap_uri_" + i, null);
			// String.valueOf turns a missing name into the text "null", so the path is never null
			// but may name no file. For example, the name a.jpg gives a.jpg inside the app
			// directory.
			images.add(new ImageItem(-1, new File(ImageStorage.getAppDir(), String.valueOf(name)).getPath(), name));
		}
		return images;
	}
}

/*
 * Works on the default shared preferences through a static context, so getInstance must run before
 * any other method. Replies are found by keys that start with "http", so any other key that starts
 * that way is removed too.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears what belongs to a signed-in user (sign-in flag, profile, avatar) and the cached server
 * replies, which are stored in the preferences under their request URLs.
 */
public final class CacheCleaner {
	private static final String[] LOGIN_KEYS = { "is_eaccount_login", "eSurfingID", "userName", "userSex",
			"userPhoto", "userPhone", "userBirth", "userAges", "userAddress", "lastUpdateTime", "userPicURL",
			"userPicUpdateTime" };
	/**
	 * This is replaced on each getInstance and always holds the application context, so no
	 * activity is kept.
	 */
	private static Context context;

	public static CacheCleaner getInstance(Context appContext) {
		context = appContext.getApplicationContext();
		// Returns a new object on each call. The only state is the static context set above.
		return new CacheCleaner();
	}

	public static void clearLoginData() {
		SharedPreferences.Editor editor = prefs().edit();
		for (String key : LOGIN_KEYS) {
			editor.remove(key);
		}
		// commit writes the changes synchronously on the calling thread.
		editor.commit();
		// The avatar file is deleted from internal storage. A missing file is simply not deleted.
		new File(context.getFilesDir(), ImageStorage.getAvatarFileName()).delete();
	}

	/** Drops every cached server reply. */
	public static void clearAllCaches() {
		SharedPreferences prefs = prefs();
		// Matching keys are collected first and removed in a second pass, through one editor and a
		// single commit.
		List<String> keys = new ArrayList<String>();
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith("http")) {
				keys.add(key);
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	/** After the user id changed, the cached replies of the old one go, when they can be fetched again. */
	public static void syncIfNetworkAvailable() {
		// Without a network, the cached replies are kept.
		if (NetworkUtil.isNetworkAvailable(context)) {
			clearAllCaches();
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}

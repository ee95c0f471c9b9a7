/*
 * Static wrappers that read and write the application's default SharedPreferences, fetching that
 * store again on every call. Each put method opens its own editor and commits at once, while
 * putAll batches many typed values into a single commit.
 */
package com.milalix.locker.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.milalix.locker.common.MainApp;

import java.util.Iterator;
import java.util.Map;

/** SharedPreferences存取数据帮助类，通常用与存取参数 */
public final class PrefsHelper {
	/**
	 * The running Application's default preferences, so MainApp.instance must already be set.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(MainApp.instance.getBaseContext());
	}

	public static boolean contains(String key) {
		return prefs().contains(key);
	}

	public static long getLong(String key) {
		// A missing key reads as 0, so a stored 0 cannot be told apart from no entry without
		// calling contains.
		return prefs().getLong(key,0);
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void putInt(String key, int value) {
		// commit writes to disk synchronously on the calling thread, so the value is saved by the
		// time this returns.
		prefs().edit().putInt(key, value).commit();
	}
	public static void putLong(String key, long value) {
		prefs().edit().putLong(key,value).commit();
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key,value).commit();
	}

	public static void putBoolean(String key,boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	/** 批量存储map中Boolean、Float、Integer、Long、String类型的值，其他类型忽略 */
	public static void putAll(Map map)
	{
		// A null or empty map returns before any editor is opened, so nothing is written.
		if (map == null || map.size() == 0)
		{
			return;
		}
		SharedPreferences.Editor editor = prefs().edit();
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			// Keys are cast to String, so a map with keys of another type throws
			// ClassCastException while the entry is being stored.
			Map.Entry entry = (Map.Entry)iterator.next();
			 Object obj = entry.getValue();

			 // Exactly one instanceof test can match each value, so each entry is stored once with
			 // its own type; for example a Double or null value matches none and is skipped.
			 if (obj instanceof Boolean) {
				 editor.putBoolean((String)entry.getKey(),(Boolean)entry.getValue());
			 }

			 if (obj instanceof Float) {
				 editor.putFloat((String)entry.getKey(),(Float)entry.getValue());
			 }

			 if (obj instanceof Integer) {
				 editor.putInt((String)entry.getKey(), (Integer)entry.getValue());
			 }

			 if (obj instanceof Long) {
				 editor.putLong((String)entry.getKey(),(Long)entry.getValue());
			 }

			 if (obj instanceof String) {
				 editor.putString((String)entry.getKey(),(String)entry.getValue());
			 }
		 }
		// One commit writes all the collected entries together.
		editor.commit();
	}
}

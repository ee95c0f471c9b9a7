package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics SDK (not available here): it only logs the calls the app makes,
 * so the app's own code runs without the SDK. Nothing is sent anywhere.
 */
public final class f {
	private static final String TAG = "mobstat-stub";

	/** Start of a session: the app key. */
	public static void a(Context context, String appKey) {
		Log.d(TAG, "init " + appKey);
	}

	/** An event with its label. */
	public static void a(Context context, String event, String label) {
		Log.d(TAG, "event " + event + " " + label);
	}

	/** A page comes to the front. */
	public static void a(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	/** A page leaves the front. */
	public static void b(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}

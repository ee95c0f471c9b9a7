package com.qihoo.gamead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK (ad services are not rebuilt here): init and the offer wall only log,
 * so the app's code that calls them runs. No ad is fetched or shown.
 */
public final class QihooAdAgent {
	private static final String TAG = "gamead-stub";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void loadAd(Activity activity) {
		Log.d(TAG, "offer wall asked from " + activity.getClass().getSimpleName());
	}
}

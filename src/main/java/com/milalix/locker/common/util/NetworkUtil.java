/*
 * Three connection checks that all forward to CommonUtils.isNetworkConnected and so always agree,
 * plus a mobile-network test read from ConnectivityManager.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks; the connected test is CommonUtils.isNetworkConnected. */
public final class NetworkUtil {

	public static boolean isNetworkConnected(Context context) {
		return CommonUtils.isNetworkConnected(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return CommonUtils.isNetworkConnected(context);
	}

	/** True when the active network is a mobile (not Wi-Fi) one. */
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as not mobile, so being offline
		// gives false, and so does Wi-Fi.
		NetworkInfo info = mgr == null ? null : mgr.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}

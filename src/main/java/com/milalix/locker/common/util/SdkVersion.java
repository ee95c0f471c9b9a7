/*
 * Parses the API level once at class load and compares it against 14.
 */
package com.milalix.locker.common.util;

import android.os.Build;

/**
 * 判断sdk版本
 * 
 */
public final class SdkVersion {

	public static final int sdkInt = Integer.valueOf(Build.VERSION.SDK);
	/** SDK版本是否高于14 */
	public static boolean isAboveIcs(){
		return sdkInt > 14;
	}	
}

/*
 * Static logging helpers that forward to android.util.Log only while DebugConfig.debug is true, so
 * nothing is printed or logged when the flag is off.
 */
package com.qihoo.psdk.util;

import android.util.Log;

import com.qihoo.psdk.DebugConfig;

public final class LogUtils {

    public static void logException(final String tag, final Exception e) {
        if (DebugConfig.debug) {
            // The full stack trace goes to standard error, while the Log line below carries only
            // the exception's toString text.
            e.printStackTrace();
            Log.w(tag, "ex: " + e.toString());
        }
    }

    public static void logError(final String tag, final Error error) {
        if (DebugConfig.debug) {
            error.printStackTrace();
            Log.e(tag,"err: "+error.toString());
        }
    }

    public static void logDebug(final String tag, final String message) {
        if (DebugConfig.debug) {
            Log.d(tag, message);
        }
    }

    public static void logWarning(final String tag, final String message) {
        if (DebugConfig.debug) {
            Log.w(tag, message);
        }
    }

    public static void logErrorMessage(final String tag, final String message) {
        if (DebugConfig.debug) {
            Log.e(tag, message);
        }
    }

}

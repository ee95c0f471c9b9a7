/*
 * Saves and reads string values by key in one private shared-preferences file,
 * qhpush_session_info, so a value saved for a key is returned later for that key.
 */
package com.qihoo.psdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionPreferences {

    private static String TAG = "QPreference";

    public static void saveSessionValue(Context context,String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "qhpush_session_info", Context.MODE_PRIVATE);
        // commit writes to disk synchronously, blocking the caller; its success result is ignored.
        prefs.edit().putString(key, value).commit();
    }

    public static String getSessionValue(Context context,String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                "qhpush_session_info", Context.MODE_PRIVATE);
        // Returns defaultValue when the key was never saved.
        return prefs.getString(key, defaultValue);
    }

}

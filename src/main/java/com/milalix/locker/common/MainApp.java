package com.milalix.locker.common;

import android.app.Application;

/**
 * The running Application. The code reads it as {@code instance} and as {@code a}; both are set
 * in onCreate, before anything reads PrefsHelper.
 */
public class MainApp extends Application {
	public static MainApp instance;
	public static MainApp a;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		a = this;
	}
}

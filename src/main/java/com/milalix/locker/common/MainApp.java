/*
 * Runs process-wide setup when the application is created.
 */
package com.milalix.locker.common;

import android.app.Application;
import android.os.Environment;

import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CrashHandler;
import com.milalix.locker.common.util.FileDeleteObserver;

import java.io.File;

/**
 * The running Application. The code reads it as {@code instance} and as {@code a}; both are set
 * in onCreate, before anything reads PrefsHelper. It sets up the crash handler (which sends saved
 * crash files on Wi-Fi) and watches the picture folder, so a deleted picture leaves the lists.
 */
public class MainApp extends Application {
	public static MainApp instance;
	public static MainApp a;

	private FileDeleteObserver pictureWatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Both references are set before CrashHandler runs and before ImageLoader is first
		// touched, because ImageLoader.internalDir reads MainApp.instance when that class loads.
		a = this;
		CrashHandler.getInstance(this);
		// This is the same storage test ImageLoader.cacheFile uses, so the watched folder is the
		// one new downloads go to while the storage state holds.
		boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		String pictures = external ? ImageLoader.externalDir : ImageLoader.internalDir;
		new File(pictures).mkdirs();
		pictureWatcher = new FileDeleteObserver(pictures);
		pictureWatcher.startWatching();
	}
}

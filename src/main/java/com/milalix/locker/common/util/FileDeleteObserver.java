/*
 * Watches one path for deletions only. For each deleted file it drops the matching ad records from
 * AdTimerDatabase and AdCache, passing the name the observer reports, which is relative to the
 * watched directory.
 */
package com.milalix.locker.common.util;

import android.os.FileObserver;

import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.AdTimerDatabase;

public final class FileDeleteObserver extends FileObserver {
	
	public FileDeleteObserver(String path) {
		super(path, FileObserver.DELETE);
	}

	@Override
	public void onEvent(int event, String path) {
		switch (event) {
		case FileObserver.DELETE:
			AdTimerDatabase.getInstance(MainApp.a.getApplicationContext()).deleteByImageName(path);
			AdCache.getInstance(MainApp.a.getApplicationContext()).deleteByImageUrl(path);
			break;
		}
	}

}

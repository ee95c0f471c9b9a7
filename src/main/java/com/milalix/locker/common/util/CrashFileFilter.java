/*
 * Accepts only file names ending in .cr, the suffix CrashHandler gives saved reports, so
 * WifiCrashUploadTask lists just those files.
 */
package com.milalix.locker.common.util;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
	final CrashHandler crashHandler;
	
	CrashFileFilter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }
	
	@Override
	public final boolean accept(File dir, String name) {

		return name.endsWith(".cr");
	}
}

/*
 * Background task started by CrashHandler. When the active network is Wi-Fi, it uploads every .cr
 * report in the app's files directory, one at a time, as a multipart "logFile" part, and deletes
 * each file once its upload returns. Files go in name order, and the first failed upload ends the
 * run, leaving that file and the ones after it for the next start.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

final class WifiCrashUploadTask extends AsyncTask<Void, Integer, Void> {
	final CrashHandler crashHandler;
	
	WifiCrashUploadTask(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.crashHandler.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// On mobile data or with no connection nothing is uploaded, and the reports wait on disk.
		boolean isWifiConnected = (networkInfo != null)
				&& (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);

		String logTxt = "wifiConnected: " + isWifiConnected;

		if (isWifiConnected) {
			String[] crFiles = this.crashHandler.context.getFilesDir().list(new CrashFileFilter(this.crashHandler));

			logTxt = "crFiles length: " + crFiles.length;

			if (crFiles != null && crFiles.length > 0) {
				// The TreeSet sorts names as strings, which groups files by userId prefix. Within
				// a user they come in time order only while the millisecond stamps have equal
				// length.
				TreeSet<String> orderedFiles = new TreeSet<String>();
				orderedFiles.addAll(Arrays.asList(crFiles));
				File crFile = null;

				try {
					for (String crFileNm : orderedFiles) {
						crFile = new File(this.crashHandler.context.getFilesDir(), crFileNm);
						try {
							org.apache.http.entity.mime.content.ByteArrayBody logPart = new org.apache.http.entity.mime.content.ByteArrayBody(
									org.apache.commons.io.FileUtils.readFileToByteArray(crFile), crFile.getName());
							org.apache.http.entity.mime.FormBodyPart stringPart = new org.apache.http.entity.mime.FormBodyPart(
									"logFile", logPart);

							CrashHandler.uploadCrashReport("http://api.example:8888/lockmm_portals/reportCrashLog",
									Arrays.asList(new org.apache.http.entity.mime.FormBodyPart[] { stringPart }));
						} catch (Exception e) {
							String msg = e.getMessage();
							// Rethrowing skips the delete below and jumps to the outer catch,
							// which ends the loop.
							throw new Exception(e);
						}
						
						// Reached only after a post returned, so a report is removed only once it
						// has been sent.
						crFile.delete();
					}
				} catch (Exception e) {
					String msg = e.getMessage();
				}
			}
		}

		return null;
	}

}

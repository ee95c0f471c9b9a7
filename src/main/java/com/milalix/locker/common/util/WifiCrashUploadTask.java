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
		boolean isWifiConnected = (networkInfo != null)
				&& (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);

		String logTxt = "wifiConnected: " + isWifiConnected;

		if (isWifiConnected) {
			String[] crFiles = this.crashHandler.context.getFilesDir().list(new CrashFileFilter(this.crashHandler));

			logTxt = "crFiles length: " + crFiles.length;

			if (crFiles != null && crFiles.length > 0) {
				TreeSet<String> orderedFiles = new TreeSet<String>();
				orderedFiles.addAll(Arrays.asList(crFiles));
				File crFile = null;

				try {
					for (String crFileNm : orderedFiles) {
						crFile = new File(this.crashHandler.context.getFilesDir(), crFileNm);
						try {
							a.a.b.a.a.a.d logPart = new a.a.b.a.a.a.d(
									a.a.a.a.a_2.a(crFile), crFile.getName());
							a.a.b.a.a.a_2 stringPart = new a.a.b.a.a.a_2(
									"logFile", logPart);

							CrashHandler.uploadCrashReport("http://api.example:8888/lockmm_portals/reportCrashLog",
									Arrays.asList(new a.a.b.a.a.a_2[] { stringPart }));
						} catch (Exception e) {
							String msg = e.getMessage();
							throw new Exception(e);
						}
						
						crFile.delete();
						String debugMsg = "success sent crash file:"
								+ crFileNm;
					}
				} catch (Exception e) {
					String msg = e.getMessage();
				}
			}
		}

		return null;
	}

}

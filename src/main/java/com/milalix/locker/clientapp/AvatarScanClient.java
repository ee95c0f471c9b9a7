/*
 * Adds the activity's cache directory to the media store and tells the activity when the scan is
 * done. The scanner connects, scanFile is called from onMediaScannerConnected, and onScanCompleted
 * disconnects and hands control back to UserInfoActivity.onMediaScanFinished.
 */
package com.milalix.locker.clientapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class AvatarScanClient implements
		MediaScannerConnection.MediaScannerConnectionClient {
	final UserInfoActivity activity;

	AvatarScanClient(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void onMediaScannerConnected() {
		// A failure to start the scan is only printed, so onScanCompleted may then never run.
		try {
			this.activity.mediaScanner.scanFile(this.activity.cacheDir
					.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		// The connection is closed only while it is still connected.
		try {
			if (this.activity.mediaScanner.isConnected()) {
				this.activity.mediaScanner.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when the disconnect threw, so the activity always hears that the scan
		// ended.
		UserInfoActivity.onMediaScanFinished(this.activity);
	}
}

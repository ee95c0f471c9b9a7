package com.milalix.locker.clientapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient2 implements
		MediaScannerConnection.MediaScannerConnectionClient {
	final UserInfoActivity activity;

	MediaScanClient2(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void onMediaScannerConnected() {
		String tag = this.activity.logTag;
		try {
			this.activity.mediaScanner.scanFile(this.activity.cacheDir
					.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		String tag = this.activity.logTag;
		try {
			if (this.activity.mediaScanner.isConnected()) {
				this.activity.mediaScanner.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserInfoActivity.onMediaScanFinished(this.activity);
	}
}

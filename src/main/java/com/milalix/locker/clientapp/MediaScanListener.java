/*
 * Scans the lock-paper file, named by the "image_fileName" preference and kept in picDir, into the
 * media store. Once the scan completes, the listener disconnects and calls
 * MoreFragment.releaseMediaScanner.
 */
package com.milalix.locker.clientapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.milalix.locker.common.util.PrefsHelper;

/** Adds the cropped lock paper to the media store, then lets the connection go. */
final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
	final MoreFragment fragment;

	MediaScanListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMediaScannerConnected() {
		// Without a stored file name, or without a scanner, no scan is started.
		String name = PrefsHelper.getString("image_fileName", null);
		if (name != null && fragment.mediaScanner != null) {
			// The path is picDir and the file name joined by "/", scanned as image/png.
			fragment.mediaScanner.scanFile(fragment.picDir + "/" + name, "image/png");
		}
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		// The fragment's scanner can be null by now; the release step still runs.
		if (fragment.mediaScanner != null) {
			fragment.mediaScanner.disconnect();
		}
		MoreFragment.releaseMediaScanner(fragment);
	}
}

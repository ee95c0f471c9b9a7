/*
 * Callback for download progress as a whole percentage, sent from DownloadNotifier.setProgress.
 */
package com.milalix.locker.common.download;

public interface ProgressListener {

	/**
	 * onProgress.
	 */
	void onProgress(int progress);

}

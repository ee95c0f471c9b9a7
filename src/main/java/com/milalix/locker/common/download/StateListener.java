/*
 * Callback invoked after every DownloadNotifier.setStatus call, with the notifier passed in.
 */
package com.milalix.locker.common.download;

public interface StateListener {

	/**
	 * onStateChanged.
	 */
	void onStateChanged(DownloadNotifier notifier);

}

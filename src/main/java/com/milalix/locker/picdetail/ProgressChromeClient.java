/*
 * Dismisses the host's loading dialog once page progress reaches 35 and clears the shared field.
 * onPageFinished then finds it null and skips its own dismiss. Exceptions are printed and ignored.
 */
package com.milalix.locker.picdetail;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final BannerDetailPortalLevel2 host;

	private ProgressChromeClient(BannerDetailPortalLevel2 activity) {
		super();
		host = activity;
	}

	ProgressChromeClient(BannerDetailPortalLevel2 activity,
			byte ignored) {
		this(activity);
	}

	@Override
	public final void onProgressChanged(WebView webview, int progress) {
		try {
			if (progress >= 35 && host.loadingDialog != null) {
				host.loadingDialog.dismiss();
				host.loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

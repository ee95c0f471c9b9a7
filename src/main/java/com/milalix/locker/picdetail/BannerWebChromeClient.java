/*
 * Progress hook that shares the activity's dialog field with BannerWebViewClient; setting it back
 * to null lets onPageStarted open a fresh dialog for the next page.
 */
package com.milalix.locker.picdetail;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Drops the ad page's busy dialog once the page is 35% loaded. */
final class BannerWebChromeClient extends WebChromeClient {
	final BannerDetailLevel2 activity;

	BannerWebChromeClient(BannerDetailLevel2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress >= 35 && activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}

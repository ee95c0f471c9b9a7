/*
 * Progress hook that shares BannerDetailLevel3's dialog field with Level3WebViewClient; nulling it
 * after dismiss lets the next page start open a new dialog.
 */
package com.milalix.locker.picdetail;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Drops the page's busy dialog once it is 35% loaded. */
final class Level3WebChromeClient extends WebChromeClient {
	final BannerDetailLevel3 activity;

	Level3WebChromeClient(BannerDetailLevel3 activity) {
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

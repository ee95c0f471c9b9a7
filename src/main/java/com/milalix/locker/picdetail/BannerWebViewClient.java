/*
 * Web client that opens the busy dialog when a page starts, unless one is already up, and after
 * the page finishes calls BannerDetailLevel2's showPageView and handleScore.
 */
package com.milalix.locker.picdetail;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.LoadingDialog;

/** Loads the ad page's links in place, with the busy dialog; a finished page shows and earns its score. */
final class BannerWebViewClient extends WebViewClient {
	final BannerDetailLevel2 activity;

	BannerWebViewClient(BannerDetailLevel2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The null check keeps one dialog at a time, and BannerWebChromeClient may already have
		// closed it at 35%.
		if (activity.dialog == null) {
			activity.dialog = LoadingDialog.createLoadingDialog(activity);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		BannerDetailLevel2.showPageView(activity);
		BannerDetailLevel2.handleScore(activity);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// currentUrl keeps the raw link from before resolveUrl; returning true means the WebView
		// does not load the link itself.
		activity.currentUrl = url;
		view.loadUrl(RequestUtils.resolveUrl(url));
		return true;
	}
}

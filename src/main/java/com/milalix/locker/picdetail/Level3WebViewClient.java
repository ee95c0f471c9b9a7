/*
 * Web client for BannerDetailLevel3: a page start opens the busy dialog if none is up, and a page
 * finish closes it and calls showPageView.
 */
package com.milalix.locker.picdetail;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.LoadingDialog;

/** Loads the page's links in place with the busy dialog, and shows the page when it finished. */
final class Level3WebViewClient extends WebViewClient {
	final BannerDetailLevel3 activity;

	Level3WebViewClient(BannerDetailLevel3 activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (activity.dialog == null) {
			activity.dialog = LoadingDialog.createLoadingDialog(activity);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The dialog may already be gone if Level3WebChromeClient closed it at 35%.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		BannerDetailLevel3.showPageView(activity);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Unlike BannerWebViewClient, no current URL is recorded; returning true stops the WebView
		// from loading the unresolved link itself.
		view.loadUrl(RequestUtils.resolveUrl(url));
		return true;
	}
}

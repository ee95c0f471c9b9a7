/*
 * Runs the host BannerDetailPortalLevel2 activity's WebView by reading and writing the host's
 * fields directly. onPageStarted shows or hides the top bar and its buttons, and creates the
 * host's loading dialog if none exists. onPageFinished, or ProgressChromeClient earlier, dismisses
 * that dialog and clears the field. For pages of type 1, the first finished load sends a
 * notification task with code "2002" and later loads send "2004". shouldOverrideUrlLoading
 * intercepts every link, records it in host.currentUrl, and then loads it in the same WebView,
 * opens BannerDetailBigPic, or hands it to another app.
 */
package com.milalix.locker.picdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.http.GetNotificationAsyncTask_GetListMsgActivity;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.PrefsHelper;

final class PageWebViewClient extends WebViewClient {
	final BannerDetailPortalLevel2 host;

	private PageWebViewClient(BannerDetailPortalLevel2 activity) {
		super();
		host = activity;
	}

	/**
	 * The byte argument is unused; this overload only delegates to the private constructor.
	 */
	PageWebViewClient(BannerDetailPortalLevel2 activity,
			byte ignored) {
		this(activity);
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		try {
			host.hideLoading();
			// ProgressChromeClient may already have dismissed the dialog at 35 percent progress
			// and nulled it. Nulling it here lets the next onPageStarted create a fresh one.
			if (host.loadingDialog != null) {
				host.loadingDialog.dismiss();
				host.loadingDialog = null;
			}
			// The stored preference marks whether the first report has been sent. Ids go out as
			// decimal strings, so adId 57 and adType 3 become "57" and "3".
			if (host.pageType == 1) {
				if (PrefsHelper
						.contains("first_detail_slide_success")
						&& PrefsHelper.getBoolean(
								"first_detail_slide_success", false)) {
					(new GetNotificationAsyncTask_GetListMsgActivity(host
							.getApplicationContext(), "2004", (new StringBuilder(
							String.valueOf(host.adId))).toString(),
							(new StringBuilder(String.valueOf(host.adType)))
									.toString()))
							.execute(new Long[0]);
				} else {
					(new GetNotificationAsyncTask_GetListMsgActivity(host
							.getApplicationContext(), "2002", (new StringBuilder(String.valueOf(host.adId))).toString(),
							(new StringBuilder(String.valueOf(host.adType))).toString()))
							.execute(new Long[0]);
					// The flag is stored only after the "2002" task starts, so every later
					// finished type-1 page sends "2004".
					PrefsHelper.putBoolean(
							"first_detail_slide_success", true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		if (host.alwaysShowBars || url.contains("internal")) {
			host.topBar.setVisibility(View.VISIBLE);
			host.shareButton.setVisibility(View.VISIBLE);
			host.backButton.setVisibility(View.VISIBLE);
			host.closeButton.setVisibility(View.VISIBLE);
		} else {
			host.topBar.setVisibility(View.GONE);
			host.shareButton.setVisibility(View.GONE);
			host.backButton.setVisibility(View.GONE);
			host.closeButton.setVisibility(View.GONE);
		}
		// If onPageStarted runs again before the page finishes, the existing dialog is kept
		// instead of opening a second one.
		if (host.loadingDialog == null) {
			try {
				host.loadingDialog = LoadingDialog
						.createLoadingDialog(host.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(webview, errorCode, description, failingUrl);
		host.loadError = true;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Recorded for every intercepted URL, including ones opened in other screens or apps.
		host.currentUrl = url;
		// Only the first "url_type=" is read, up to three characters of it (fewer at the end of
		// the URL). For example "a?url_type=pic&id=5" gives "pic". "inn" loads here. "pic" opens
		// the tapped picture in the big picture screen. Any other code goes to an external
		// ACTION_VIEW.
		if (url.contains("url_type=")) {
			// three-letter type code following "url_type="
			String sub = url.substring(url.indexOf("url_type=")
					+ "url_type=".length(), Math.min(url.length(), url.indexOf("url_type=")
					+ "url_type=".length() + 3));
			if (sub.equals("inn")) {
				if (NetworkUtil.isNetworkAvailable(host.context)) {
					host.webView.loadUrl(RequestUtils.resolveUrl(url));
				} else {
					// Swapping the view of the stored toast reuses it, so offline taps don't pile
					// up new toasts.
					if (host.toast != null) {
						View view = CommonUtils.createToastView(host,
								2,
								"请开启网络，浏览精彩内容。");
						host.toast.setView(view);
						host.toast.show();
					} else {
						host.toast = CommonUtils.showToast(host,
								2,
								"请开启网络，浏览精彩内容。", Gravity.BOTTOM);
					}
				}
			} else {
				Intent intent;
				if (sub.equals("pic")) {
					host.bigPicUrl = url;
					intent = new Intent(host,
							BannerDetailBigPic.class);
					intent.putExtra(
							"extraname_bigpic_url",
							host.bigPicUrl);
					host.startActivity(intent);
				} else {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					host.startActivity(intent);
				}
			}
		} else {
			// URLs without url_type take the same path as "inn": they load here when online and
			// otherwise show the network toast.
			if (NetworkUtil.isNetworkAvailable(host.context)) {
				host.webView.loadUrl(RequestUtils.resolveUrl(url));
			} else {
				if (host.toast != null) {
					View view = CommonUtils.createToastView(host,
							2, "请开启网络，浏览精彩内容。");
					host.toast.setView(view);
					host.toast.show();
				} else {
					host.toast = CommonUtils.showToast(host,
							2, "请开启网络，浏览精彩内容。", Gravity.BOTTOM);
				}
			}
		}
		// Returning true stops the WebView from loading the URL itself, so navigation happens only
		// through the explicit loadUrl calls above.
		return true;

	}
}

/*
 * Drives the fragment's page state from WebView events. onPageStarted shows or hides the toolbar
 * by URL and opens the loading dialog. onPageFinished restores the content view, settles the
 * pending score and sends statistics, and onReceivedError marks the load as failed.
 * shouldOverrideUrlLoading intercepts every link and routes it by url_type to a new level
 * activity, the big-picture activity or an external viewer. The score settlement is repeated in
 * ProgressWebChromeClient, and only the first one to find progressDialog non-null runs it.
 */
package com.milalix.locker.picdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.locker.common.http.GetNotificationAsyncTask_GetListMsgActivity;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.PrefsHelper;

final class PortalWebViewClient extends WebViewClient {
	final BannerDetailPortalFragment fragment;

	private PortalWebViewClient(BannerDetailPortalFragment f) {
		fragment = f;
	}

	/**
	 * The byte parameter only tells this constructor apart from the private one.
	 */
	PortalWebViewClient(BannerDetailPortalFragment f, byte unused) {
		this(f);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		try {
			// Any finished load, including one that reported an error, shows the content view and
			// makes share and favorite clickable.
			fragment.hasNetView.setVisibility(View.VISIBLE);
			fragment.noNetView.setVisibility(View.GONE);
			fragment.shareButton.setClickable(true);
			fragment.favoriteButton.setClickable(true);
			// Settlement runs only while the dialog is still open, so it is not repeated after
			// ProgressWebChromeClient has already done it at 35% progress.
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
				fragment.progressDialog = null;
				// A pending score after a failed load is saved in preferences; after a good load
				// it is shown and cleared. With no pending score, a good load shows a saved score
				// once and clears it. For example, pendingScore 10 with loadFailed stores 10, and
				// a later good load with pendingScore 0 shows "+10 个积分" and resets the stored
				// pair.
				if (fragment.pendingScore > 0 && fragment.loadFailed) {
					PrefsHelper.putBoolean("first_load_fail", true);
					PrefsHelper.putInt("first_load_fail_score",
							fragment.pendingScore);
				} else if (fragment.pendingScore > 0 && !fragment.loadFailed) {
					fragment.showAddScore(fragment.pendingScore);
					fragment.pendingScore = 0;
				} else if (!fragment.loadFailed) {
					boolean isfirstAddFail = PrefsHelper.getBoolean(
							"first_load_fail", false);
					int score = PrefsHelper.getInt("first_load_fail_score", 0);
					if (score > 0 && isfirstAddFail) {
						fragment.showAddScore(score);
						fragment.pendingScore = 0;
						PrefsHelper.putBoolean("first_load_fail", false);
						PrefsHelper.putInt("first_load_fail_score", 0);
					}
				}
			}
			// With entryType 1, the first finished page sends request "2002" and sets the
			// preference flag; pages after that send "2004".
			if (fragment.entryType == 1) {
				if (PrefsHelper
						.contains("first_detail_slide_success")
						&& PrefsHelper.getBoolean("first_detail_slide_success",
								false)) {
					new GetNotificationAsyncTask_GetListMsgActivity(fragment.hostActivity
							.getApplicationContext(), "2004", new StringBuilder(
							String.valueOf(fragment.articleId)).toString(),
							new StringBuilder(String.valueOf(fragment.portalId))
									.toString()).execute(new Long[] {});
				} else {
					// 成功统计
					new GetNotificationAsyncTask_GetListMsgActivity(fragment.hostActivity
							.getApplicationContext(), "2002", new StringBuilder(
							String.valueOf(fragment.articleId)).toString(),
							new StringBuilder(String.valueOf(fragment.portalId))
									.toString()).execute(new Long[] {});
					PrefsHelper.putBoolean("first_detail_slide_success", true);
				}
			}
		} catch (final Exception e) {
			// Exceptions are only printed, so a failure here does not leave the callback with an
			// exception.
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The toolbar is shown only for URLs that contain "internal".
		if (url.contains("internal")) {
			fragment.titleView.setVisibility(View.VISIBLE);
			fragment.shareButton.setVisibility(View.VISIBLE);
			fragment.refreshButton.setVisibility(View.VISIBLE);
			fragment.favoriteButton.setVisibility(View.VISIBLE);
		} else {
			fragment.titleView.setVisibility(View.GONE);
			fragment.shareButton.setVisibility(View.GONE);
			fragment.refreshButton.setVisibility(View.GONE);
			fragment.favoriteButton.setVisibility(View.GONE);
		}
		// Only one dialog exists at a time. If creating it fails, it stays null, and then neither
		// client settles the score for that load.
		if (fragment.progressDialog == null) {
			try {
				fragment.progressDialog = LoadingDialog
						.createLoadingDialog(fragment.hostActivity);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Marks the load as failed, so a pending score gets saved instead of shown.
		fragment.loadFailed = true;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// Every intercepted link becomes currentUrl, which share and favorite use and which is
		// passed to a new level.
		fragment.currentUrl = url;
		com.baidu.mobstat.f.a(fragment.hostActivity, "portal_click",
				url);
		if (url.contains("url_type=")) {
			int loc = url.indexOf("url_type=");
			// 9 is the length of "url_type=", so "url_type=inner" gives "inn"; a shorter code at
			// the end of the URL is taken as it is.
			String firstSub = url.substring(loc + 9, Math.min(url.length(), loc + 9 + 3));
			// "inn" opens the URL in a new BannerDetailPortalLevel2 when online; offline it only
			// shows a toast.
			if (firstSub.equals("inn")) {
				if (NetworkUtil.isNetworkConnected(fragment.hostActivity)) {
					final Intent intent = new Intent(fragment.hostActivity,
							BannerDetailPortalLevel2.class);
					intent.putExtra("extraname_ad_url", fragment.currentUrl);
					fragment.startActivity(intent);
				} else {
					if (fragment.toast != null) {
						View toastView = CommonUtils.createToastView(fragment.hostActivity,
								2, "请开启网络，浏览精彩内容。");
						fragment.toast.setView(toastView);
						fragment.toast.show();
					} else {
						fragment.toast = CommonUtils.showToast(fragment.hostActivity,
								2, "请开启网络，浏览精彩内容。",Gravity.BOTTOM);
					}
				}
			} else if (firstSub.equals("pic")) {
				// The tapped picture link is the big picture to open.
				fragment.bigPicUrl = url;
				Intent intent = new Intent(fragment.hostActivity,
						BannerDetailBigPic.class);
				intent.putExtra("extraname_bigpic_url", fragment.bigPicUrl);
				fragment.startActivity(intent);
			} else {
				// Any other url_type value is handed to an external viewer with ACTION_VIEW.
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				fragment.startActivity(intent);
			}
		} else {
			// Links without url_type are treated the same as inner links.
			if (NetworkUtil.isNetworkConnected(fragment.hostActivity)) {
				final Intent intent = new Intent(fragment.hostActivity,
						BannerDetailPortalLevel2.class);
				intent.putExtra("extraname_ad_url", fragment.currentUrl);
				fragment.startActivity(intent);
			} else {
				if (fragment.toast != null) {
					View toastView = CommonUtils.createToastView(fragment.hostActivity,
							2, "请开启网络，浏览精彩内容。");
					fragment.toast.setView(toastView);
					fragment.toast.show();
				} else {
					fragment.toast = CommonUtils.showToast(fragment.hostActivity,
							2, "请开启网络，浏览精彩内容。",Gravity.BOTTOM);
				}
			}

		}
		// Returning true means the WebView never loads a link itself; each link is handled only by
		// the branches above.
		return true;

	}
}

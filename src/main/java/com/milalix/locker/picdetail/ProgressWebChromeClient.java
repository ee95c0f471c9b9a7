/*
 * Dismisses the loading dialog once progress reaches 35 and runs the same score settlement as
 * PortalWebViewClient.onPageFinished. Setting progressDialog to null makes sure only the first of
 * the two runs it for a load.
 */
package com.milalix.locker.picdetail;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milalix.locker.common.util.PrefsHelper;

final class ProgressWebChromeClient extends WebChromeClient {
	final BannerDetailPortalFragment fragment;

	private ProgressWebChromeClient(BannerDetailPortalFragment frag) {
		fragment = frag;
	}

	ProgressWebChromeClient(BannerDetailPortalFragment frag, byte unused) {
		this(frag);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		try {
			// For example, progress 34 does nothing, and 35 or more dismisses the dialog if one is
			// open.
			if (newProgress >= 35 && fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
				fragment.progressDialog = null;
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
		} catch (final Exception e) {
			// Exceptions are only printed, so a failure here does not leave the callback with an
			// exception.
			e.printStackTrace();
		}
	}
} // class end

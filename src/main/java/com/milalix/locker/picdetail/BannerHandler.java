/*
 * Handler that cancels any toast still showing before making the next one, so quick results
 * replace each other.
 */
package com.milalix.locker.picdetail;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.milalix.locker.common.util.CommonUtils;

/** Toasts the ad page's results: what 0 favourite done, 1 favourite failed, 2 like done, 3 like failed. */
final class BannerHandler extends Handler {
	private static final String[] TEXTS = { "收藏成功", "收藏失败", "点赞成功", "点赞失败" };
	final BannerDetailLevel2 activity;

	BannerHandler(BannerDetailLevel2 activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Whats outside 0-3 are ignored; even whats (done) pass toast type 1 and odd ones 0, e.g.
		// what 3 gives type 0 with TEXTS[3].
		if (msg.what >= 0 && msg.what < TEXTS.length) {
			if (activity.toast != null) {
				activity.toast.cancel();
			}
			activity.toast = CommonUtils.showToast(activity, msg.what % 2 == 0 ? 1 : 0, TEXTS[msg.what], Gravity.BOTTOM);
		}
	}
}

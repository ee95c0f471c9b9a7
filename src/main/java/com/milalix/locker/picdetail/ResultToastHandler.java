/*
 * Shows the result toast for collect and praise messages posted to host.handler;
 * ServerResultCallback posts what 0 or 1. Each case reuses host.toast by swapping in a new view,
 * or creates one with showToast and stores it. Successes pass style 1 and failures pass 0. Any
 * other what value shows nothing, and every message still reaches super.handleMessage.
 */
package com.milalix.locker.picdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.milalix.locker.common.util.CommonUtils;

final class ResultToastHandler extends Handler {
	final BannerDetailPortalLevel2 host;

	ResultToastHandler(BannerDetailPortalLevel2 activity) {
		// The no-argument Handler constructor binds to the constructing thread's Looper, so
		// messages are handled on that thread.
		super();
		host = activity;
	}

	// what: 0 collect succeeded, 1 collect failed, 2 praise succeeded, 3 praise failed
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (host.toast != null) {
				View view = CommonUtils.createToastView(host,
						1, "收藏成功");
				host.toast.setView(view);
				host.toast.show();
				break;
			}
			// 80 is the value of Gravity.BOTTOM, the gravity PageWebViewClient passes for its
			// toasts.
			host.toast = CommonUtils.showToast(host,
					1, "收藏成功", 80);
			break;

		case 1:
			if (host.toast != null) {
				View view = CommonUtils.createToastView(host,
						0, "收藏失败");
				host.toast.setView(view);
				host.toast.show();
				break;
			}
			host.toast = CommonUtils.showToast(host,
					0, "收藏失败", 80);
			break;

		case 2:
			if (host.toast != null) {
				View view = CommonUtils.createToastView(host,
						1, "点赞成功");
				host.toast.setView(view);
				host.toast.show();
				break;
			}
			host.toast = CommonUtils.showToast(host,
					1, "点赞成功", 80);
			break;

		case 3:
			if (host.toast != null) {
				View view = CommonUtils.createToastView(host,
						0, "点赞失败");
				host.toast.setView(view);
				host.toast.show();
				break;
			}
			host.toast = CommonUtils.showToast(host,
					0, "点赞失败", 80);
			break;
		}
		super.handleMessage(msg);
	}

}

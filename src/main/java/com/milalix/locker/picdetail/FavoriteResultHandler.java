/*
 * Turns result codes into toasts for the fragment: 0 and 1 are favorite success and failure, and 2
 * and 3 are like success and failure. It is created in onCreateView, so messages are handled on
 * the thread that created it. CollectCallback sends codes 0 and 1.
 */
package com.milalix.locker.picdetail;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.milalix.locker.common.util.CommonUtils;

final class FavoriteResultHandler extends Handler {
	final BannerDetailPortalFragment fragment;

	FavoriteResultHandler(BannerDetailPortalFragment frag) {
		fragment = frag;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// An existing toast gets its view replaced and is shown again, so messages don't pile
			// up; otherwise the newly made toast is kept in the fragment for next time.
			if (fragment.toast != null) {
				View toastView = CommonUtils.createToastView(fragment.hostActivity,
						1, "收藏成功");
				fragment.toast.setView(toastView);
				fragment.toast.show();
			} else {
				fragment.toast = CommonUtils.showToast(fragment.hostActivity, 1,
						"收藏成功",Gravity.BOTTOM);
			}
			break;
		case 1:
			if (fragment.toast != null) {
				View toastView = CommonUtils.createToastView(fragment.hostActivity,
						0, "收藏失败");
				fragment.toast.setView(toastView);
				fragment.toast.show();
			} else {
				fragment.toast = CommonUtils.showToast(fragment.hostActivity, 0,
						"收藏失败",Gravity.BOTTOM);
			}

			break;
		case 2:
			if (fragment.toast != null) {
				View toastView = CommonUtils.createToastView(fragment.hostActivity,
						1, "点赞成功");
				fragment.toast.setView(toastView);
				fragment.toast.show();
			} else {
				fragment.toast = CommonUtils.showToast(fragment.hostActivity, 1,
						"点赞成功",Gravity.BOTTOM);
			}
			break;
		case 3:
			if (fragment.toast != null) {
				View toastView = CommonUtils.createToastView(fragment.hostActivity,
						0, "点赞失败");
				fragment.toast.setView(toastView);
				fragment.toast.show();
			} else {
				fragment.toast = CommonUtils.showToast(fragment.hostActivity, 0,
						"点赞失败",Gravity.BOTTOM);
			}
			break;
		// Other codes are ignored.
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

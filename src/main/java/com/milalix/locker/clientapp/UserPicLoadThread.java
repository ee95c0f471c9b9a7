/*
 * Worker thread that chooses the avatar bitmap, puts it in headBitmap and always sends message 0
 * so the handler can show it. A newly picked photo (photoChanged) comes first. Otherwise the
 * stored avatar is used when there is no user info or its lastUpdateTime equals photoUpdateTime,
 * and a fresh download is used when the times differ.
 */
package com.milalix.locker.clientapp;

import android.os.Message;

import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;

final class UserPicLoadThread extends Thread {
	final UserInfoActivity activity;

	UserPicLoadThread(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void run() {
		if (!this.activity.photoChanged) {
			if ((this.activity.userInfo == null)
					|| ((this.activity.userInfo.lastUpdateTime != null)
							&& (this.activity.userInfo.lastUpdateTime != null) && (this.activity.userInfo.lastUpdateTime
							.equals(this.activity.photoUpdateTime)))) {
				this.activity.photoBitmap = ImageStorage
						.getAvatarBitmap(this.activity.appContext);
			} else {
				this.activity.photoBitmap = CommonUtils
						.loadBitmapFromUrl(this.activity.photoUrl);
				// A failed download leaves photoBitmap null; the message is still sent, and the
				// handler then keeps the old avatar.
				if (this.activity.photoBitmap != null) {
					ImageStorage
							.saveBitmapInternal(this.activity.activity,
									this.activity.photoBitmap,
									this.activity.storageDir);

					PrefsHelper.putString("userPicUpdateTime",
							this.activity.userInfo.lastUpdateTime);

				}
			}
		} else {
			this.activity.photoBitmap = this.activity.pendingPhoto;
		}
		this.activity.headBitmap = this.activity.photoBitmap;

		Message msg = new Message();
		msg.what = 0;
		this.activity.handler.sendMessage(msg);
	}
}

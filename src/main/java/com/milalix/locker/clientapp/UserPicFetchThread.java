/*
 * Worker thread that downloads the avatar from photoUrl, saves it under storageDir and records the
 * user info's lastUpdateTime as the cached picture's time. It then puts the bitmap in headBitmap
 * and sends message 0 to the handler. A failed download changes nothing and sends no message.
 */
package com.milalix.locker.clientapp;

import android.os.Message;

import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;

final class UserPicFetchThread extends Thread {
	final UserInfoActivity activity;

	UserPicFetchThread(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void run() {
		this.activity.photoBitmap = CommonUtils
				.loadBitmapFromUrl(this.activity.photoUrl);
		if (this.activity.photoBitmap != null) {
			ImageStorage.saveBitmapInternal(this.activity.activity,
					this.activity.photoBitmap, this.activity.storageDir);

			PrefsHelper.putString("userPicUpdateTime",
					this.activity.userInfo.lastUpdateTime);

			this.activity.headBitmap = this.activity.photoBitmap;
			Message msg = new Message();
			msg.what = 0;
			this.activity.handler.sendMessage(msg);
		}
	}
}

/*
 * Network callback for a user-info edit request made through AccountUtil. On an ok reply, onData
 * saves the edited userInfo, stores its userName as the nickname, and records any bonus count in
 * manager.pendingCount. onSuccess then posts a notification announcing the bonus points, or shows
 * a success toast, and schedules message 8 on AccountUtil.handler. resultCode starts at -1 and
 * only onData sets it to 0, so onSuccess reports success only if onData ran first.
 */
package com.milalix.locker.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.MyAccountRecord;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.bean.EditUserInfoResponse;
import com.milalix.locker.common.bean.ParseJson2BeanUtils;
import com.milalix.locker.common.http.NetCallback;

import org.json.JSONObject;

final class EditUserInfoHandler implements NetCallback {

	final AccountUtil manager;
	int resultCode;
	
	EditUserInfoHandler(AccountUtil manager) {
        this.manager = manager;
        this.resultCode = -1;
    }

	@Override
	public Object onStart() {
		return null;
	}

	@Override
	public Object onData(JSONObject json) {
		EditUserInfoResponse resp = (EditUserInfoResponse) ParseJson2BeanUtils
				.parseJson2Bean(json, EditUserInfoResponse.class);
		// Compared case-insensitively, so "ok" and "OK" both count as success.
		if (resp.Result.equalsIgnoreCase("ok")) {
			AccountUtil.saveUserInfo(this.manager.userInfo);
			PrefsHelper.putString("nickName",
					manager.userInfo.userName);
			this.resultCode = 0;
			if (resp.completeAccount != null) {
				// completeAccount must be a numeric string; any other text throws
				// NumberFormatException out of onData.
				this.manager.pendingCount = Integer
						.valueOf(resp.completeAccount);
			}
		}

		return null;
	}

	@Override
	public Object onFinish() {
		return null;
	}
	
	@Override
	public Object onSuccess() {
		if (resultCode == 0) {
			// A positive bonus count shows the notification in place of the success toast.
			if (manager.pendingCount > 0) {
				NotificationManager notificationManager = (NotificationManager) manager.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The id starts from prefs, defaulting to 202, and is incremented after posting.
				// Each bonus notification, and its PendingIntent request code, therefore differs,
				// so earlier notifications are not replaced.
				int notificationId = PrefsHelper.getInt("Notification_id",
						202);

				Notification notification = new Notification();
				notification.icon = R.drawable.app_icon_small;

				RemoteViews contentView = new RemoteViews(MainApp.a
						.getApplicationContext().getPackageName(),
						R.layout.notification);
				contentView.setImageViewResource(R.id.image,
						R.drawable.app_icon_small);
				contentView.setTextViewText(R.id.title, "划度锁屏奖励积分");
				contentView.setTextViewText(R.id.text, "首次完善您的用户信息，获取"
						+ manager.pendingCount + "积分");
				notification.contentView = contentView;

				// The notification clears itself when tapped and plays the default sound.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_SOUND;

				Intent notificationIntent = new Intent(manager.activity,
						MyAccountRecord.class);
				// Opens MyAccountRecord and clears any activities above an existing instance.
				// NEW_TASK lets it start from the notification, outside any activity.
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent intent = PendingIntent.getActivity(
						MainApp.a.getApplicationContext(), notificationId,
						notificationIntent, 0);
				notification.contentIntent = intent;

				notificationManager.notify(notificationId, notification);

				PrefsHelper.putInt("Notification_id",
						notificationId + 1);
			} else {
				CommonUtils.showToast(manager.context,
						1, "保存成功",
						Gravity.BOTTOM);
			}

			// The handler receives what=8 two seconds later. The static reference is then cleared,
			// so each registered handler gets the message only once.
			if (AccountUtil.handler != null) {
				Message msg = new Message();
				msg.what = 8;
				AccountUtil.handler.sendMessageDelayed(msg, 2000);

				AccountUtil.handler = null;
			}
		} else {
			// Any outcome without an ok reply shows the busy-server text.
			CommonUtils.showToast(manager.context,
					1, "服务器繁忙，请稍后再试",
					Gravity.BOTTOM);
		}

		return null;
	}

}

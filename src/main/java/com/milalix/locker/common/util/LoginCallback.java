/*
 * Handles the login request on behalf of an AccountUtil and shares state with it through its
 * dialog, tempId, activity and context fields. onStart shows the loading dialog. onData parses a
 * LoginResponse; on an ok result it stores the user id and token in preferences, keeps the
 * registration credits in tempId and passes the user info to onLoginSucceeded. onFinish dismisses
 * the dialog and, when tempId is not "0", posts a credits notification that opens MyAccountRecord.
 * onSuccess opens UserInfoActivity with user info loaded from storage.
 */
package com.milalix.locker.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.MyAccountRecord;
import com.milalix.locker.clientapp.UserInfoActivity;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.bean.LoginResponse;
import com.milalix.locker.common.bean.ParseJson2BeanUtils;
import com.milalix.locker.common.bean.UserInfo;
import com.milalix.locker.common.http.NetCallback;

import org.json.JSONObject;

/**
 * 登录请求后解析数据的回调
 * 
 */
final class LoginCallback implements NetCallback {
	final AccountUtil account;

	LoginCallback(AccountUtil accountUtil) {
		account = accountUtil;
	}

	@Override
	public final Object onStart() {
		account.showLoadingDialog();
		return null;
	}

	@Override
	public final Object onData(JSONObject o) {
		LoginResponse resp = new LoginResponse();
		resp.parse(o);
		String result = resp.Result;
		// Only the exact strings ok and OK count as success. Any other result leaves preferences,
		// tempId and the account untouched.
		if (result.equals("ok") || result.equals("OK")) {

			String spUserId = PrefsHelper.getString("userId", "");
			String spUserToken = PrefsHelper.getString("userToken", "");

			String userid = resp.userID;
			String userToken = resp.userToken;
			account.tempId = resp.regCredits;

			// Preferences are rewritten only when the id or the token differs from the stored
			// pair.
			if (!spUserId.equals(userid) || !spUserToken.equals(userToken)) {
				PrefsHelper.putString("userId", userid);
				PrefsHelper.putString("userToken", userToken);
			}

			account.onLoginSucceeded(resp.userInfo);
		}
		return null;
	}

	@Override
	public final Object onFinish() {
		if (account.dialog != null)
			account.dialog.dismiss();

		// A tempId of "0" means no credits were granted, so no notification is posted. tempId must
		// be non-null by this point.
		if (!account.tempId.equals("0")) {
			NotificationManager nm = (NotificationManager) account.context.getSystemService(Context.NOTIFICATION_SERVICE);

			// 通知ID，初始值为203，每次创建后递增，使新的通知不覆盖之前的通知
			int Notification_id = PrefsHelper.getInt("Notification_id", 203);

			Notification myNotify = new Notification();
			myNotify.icon = R.drawable.app_icon_small;

			RemoteViews remoteViews = new RemoteViews(MainApp.a.getApplicationContext().getPackageName(),
					R.layout.notification);
			remoteViews.setImageViewResource(R.id.image, R.drawable.app_icon_small);
			remoteViews.setTextViewText(R.id.title, "划度锁屏奖励积分");
			remoteViews.setTextViewText(R.id.text, "首次注册成功，您已获取"+account.tempId+"积分^_^");
			myNotify.contentView = remoteViews;

			myNotify.flags = Notification.FLAG_AUTO_CANCEL;
			myNotify.defaults = Notification.DEFAULT_SOUND;

			Intent intent = new Intent(account.activity, MyAccountRecord.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK

					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The notification id is also used as the request code, so each PendingIntent stays
			// distinct. Example: two logins with ids 203 and 204 leave two notifications, and each
			// one opens MyAccountRecord.
			PendingIntent pi = PendingIntent.getActivity(MainApp.a.getApplicationContext(), Notification_id, intent, 0);
			myNotify.contentIntent = pi;
			nm.notify(Notification_id, myNotify);

			PrefsHelper.putInt("Notification_id", Notification_id + 1);
		}
		return null;
	}

	@Override
	public final Object onSuccess() {
		UserInfo uInfo = AccountUtil.loadUserInfo();
		Intent i = new Intent(account.activity, UserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", uInfo);
		i.putExtra("uInfo", bundle);
		account.activity.startActivity(i);
		return null;
	}
}

/*
 * Runs the account SDK login off the main thread and stores the outcome on the AccountUtils host.
 * The SDK's message receiver is registered before the task starts and unregistered on both the
 * post-execute path and the cancel path. A successful login fills in the host's phone, userId and
 * nickName, then starts the server sign-in.
 */
package com.milalix.locker.clientapp;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.Gravity;

import cn.com.chinatelecom.account.lib.apk.AuthClient;
import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;

import com.milalix.locker.common.util.AccountUtil;
import com.milalix.locker.common.util.CommonUtils;

/**
 * The sign-in: the account SDK asks the user and confirms the account, then the server signs the
 * account in (AccountUtil.signIn). The SDK's messages (a cancel) reach msgReceiver meanwhile.
 */
final class LoginTask extends AsyncTask<Object, Integer, AuthResult> {
	final AccountUtils host;

	LoginTask(AccountUtils host) {
		this.host = host;
	}

	@Override
	protected final void onPreExecute() {
		// Registered on the main thread before doInBackground, so SDK broadcasts, such as a
		// cancel, reach the host while the login is running.
		host.context.registerReceiver(host.msgReceiver, new IntentFilter(MsgBroadcastReciver.ACTION));
	}

	@Override
	protected final AuthResult doInBackground(Object... params) {
		try {
			// Blocks this background thread until the SDK returns; an interruption counts as no
			// result.
			return AuthClient.login(host.activity);
		} catch (InterruptedException e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(AuthResult result) {
		// The receiver is unregistered first, on every post-execute path.
		host.context.unregisterReceiver(host.msgReceiver);
		host.authResult = result;
		// A result code other than 0, or no result at all, is a failure, and state becomes -1.
		if (result == null || result.result != 0) {
			host.state = -1;
			// A user cancel, or an interruption with no result, ends quietly; every other failure
			// shows the failure toast.
			if (result != null && result.result != MsgBroadcastReciver.MSG_USER_CANCEL) {
				CommonUtils.showToast(host.context, 0, "登录失败，请检查帐号和密码", Gravity.BOTTOM);
			}
			return;
		}
		// state 1 marks a successful SDK login before the host's fields are filled.
		host.state = 1;
		host.phone = result.mobile;
		host.userId = result.openId;
		host.nickName = result.nickName;
		// The server sign-in uses the openId, the mobile number and the access token from the SDK
		// result.
		AccountUtil.getInstance(host.context, host.activity).signIn(result.openId, result.mobile,
				result.accessToken);
	}

	@Override
	protected final void onCancelled() {
		// onPostExecute does not run after a cancel, so the receiver has to be unregistered here
		// as well.
		host.context.unregisterReceiver(host.msgReceiver);
		CommonUtils.showToast(host.context, 2, "登录已取消", Gravity.BOTTOM);
	}
}

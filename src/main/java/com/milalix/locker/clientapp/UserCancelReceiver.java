/*
 * Handles messages from the account library's broadcast receiver. For the one message type it
 * handles, it shows a bottom toast saying the user cancelled, using the host's context; other
 * types are ignored.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.Gravity;

import com.milalix.locker.common.util.CommonUtils;

import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;

final class UserCancelReceiver extends MsgBroadcastReciver{

	final AccountUtils host;
	
	UserCancelReceiver(AccountUtils host) {
		this.host = host;
	}

	@Override
	public void switchMsg(int msgType, Intent intent) {
		switch (msgType) {

			// 用户取消
			case 16387:
				CommonUtils.showToast(host.context, 2,"用户取消了！", Gravity.BOTTOM);
				break;
		}
	}
	
};

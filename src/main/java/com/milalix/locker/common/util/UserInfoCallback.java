/*
 * Handles the user info request for an AccountUtil. onStart shows the loading dialog, onData
 * stores the parsed info in account.userInfo, and onSuccess dismisses the dialog and opens the
 * info only when account.loading is set.
 */
package com.milalix.locker.common.util;

import com.milalix.locker.common.bean.GetUserInfoResponse;
import com.milalix.locker.common.bean.ParseJson2BeanUtils;
import com.milalix.locker.common.http.NetCallback;

import org.json.JSONObject;

/**
 * 请求并更新用户信息的回调
 * 
 */
final class UserInfoCallback implements NetCallback {
	final AccountUtil account;

	UserInfoCallback(AccountUtil accountUtil) {
		account = accountUtil;
	}

	@Override
	public final Object onStart() {
		account.showLoadingDialog();
		return null;
	}

	@Override
	public final Object onData(JSONObject o) {
		GetUserInfoResponse resp = (GetUserInfoResponse) ParseJson2BeanUtils.parseJson2Bean(o,
				GetUserInfoResponse.class);
		String result = resp.Result;
		// On an ok result, a non-null UserInfo is translated and then saved. Any other result
		// falls back to the previously saved copy.
		if (result.equals("ok") || result.equals("OK")) {
			account.userInfo = resp.UserInfo;
			if (account.userInfo != null) {
				AccountUtil.translateUserInfo(account.userInfo);
				AccountUtil.saveUserInfo(account.userInfo);
			}
		} else {
			account.userInfo = AccountUtil.loadUserInfo();
		}
		return null;
	}

	@Override
	public final Object onFinish() {
		return null;
	}

	@Override
	public final Object onSuccess() {
		if (account.dialog != null)
			account.dialog.dismiss();
		if (account.loading)
			account.openUserInfo(account.userInfo);
		return null;
	}
}

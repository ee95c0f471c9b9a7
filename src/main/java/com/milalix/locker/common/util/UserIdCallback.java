/*
 * Handles the silent user id request for AccountUtil. onData stores a returned id and token in
 * preferences and tells the owner. onFinish may then start a cache sync.
 */
package com.milalix.locker.common.util;

import com.milalix.locker.common.bean.GetUserIDResponse;
import com.milalix.locker.common.bean.ParseJson2BeanUtils;
import com.milalix.locker.common.http.SilentCallback;

import org.json.JSONObject;

/**
 * 用户ID回调
 */
final class UserIdCallback implements SilentCallback {

    final AccountUtil owner;


    UserIdCallback(AccountUtil owner) {
        this.owner = owner;
    }

    @Override
    public Object onFinish() {
        // The sync runs only when the owner has recorded a request and its result code is 0;
        // getInstance is called with the owner's context before the static sync call.
        if (owner.userIdRequested && owner.userIdResult == 0) {
            CacheCleaner.getInstance(owner.context);
            CacheCleaner.syncIfNetworkAvailable();
        }
        return null;
    }

    @Override
    public Object onData(JSONObject jsonobj) {
        // 解析
        GetUserIDResponse response = ((GetUserIDResponse) ParseJson2BeanUtils.parseJson2Bean(jsonobj, GetUserIDResponse.class));
        if (response.Result.equalsIgnoreCase("ok")) {
            String spUserID = PrefsHelper.getString("userId", "");
            String spUserToken = PrefsHelper.getString("userToken", "");
            String userID = response.userID;
            String userToken = response.userToken;

            // Preferences are written only when the id or token differs from the stored values.
            // onUserIdFetched is called either way, but not when Result is not "ok".
            if (!spUserID.equals(userID) || !spUserToken.equals(userToken)) {
                PrefsHelper.putString("userId", userID);
                PrefsHelper.putString("userToken", userToken);
            }
            owner.onUserIdFetched();
        }
        return null;
    }
}

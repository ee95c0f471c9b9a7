/*
 * Maps a JSON reply onto a Result string and a nested UserInfo, building the nested object only
 * when the reply carries a "UserInfo" object.
 */
package com.milalix.locker.common.bean;

import org.json.JSONObject;

public class GetUserInfoResponse extends BaseBean {

	public String Result;
	public UserInfo UserInfo;

	@Override
	public void parse(JSONObject json) {
		Result = getJsonString(json, "Result");
		JSONObject userInfoJson = getJsonObject(json, "UserInfo");
		
		try {
			// UserInfo keeps its previous value, null on a fresh instance, when the lookup yields
			// no object, so callers must check it before use.
			if (userInfoJson != null) {
				UserInfo =  new UserInfo();
				UserInfo.parse(userInfoJson);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

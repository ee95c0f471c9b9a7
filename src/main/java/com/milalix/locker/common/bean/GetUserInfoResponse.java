package com.milalix.locker.common.bean;

import org.json.JSONObject;

public class GetUserInfoResponse extends BaseBean {

	public String Result;
	public UserInfo UserInfo;

	@Override
	public void parse(JSONObject json) {
		Result = getJsonString(json, "Result");
		JSONObject temp = getJsonObject(json, "UserInfo");
		
		try {
			if (temp != null) {
				UserInfo =  new UserInfo();
				UserInfo.parse(temp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

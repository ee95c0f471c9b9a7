/*
 * Maps a JSON reply onto four public strings: parse copies Result, userID, userToken and
 * installCredits from the keys of the same name through the inherited getJsonString, so each field
 * takes whatever that helper returns.
 */
package com.milalix.locker.common.bean;

import org.json.JSONObject;

public class GetUserIDResponse extends BaseBean {

	public String Result;
	public String userID;
	public String userToken;
	public String installCredits;

	@Override
	public void parse(JSONObject json) {
		Result = getJsonString(json, "Result");
		userID = getJsonString(json, "userID");
		userToken = getJsonString(json, "userToken");
		installCredits = getJsonString(json, "installCredits");
	}
	
}

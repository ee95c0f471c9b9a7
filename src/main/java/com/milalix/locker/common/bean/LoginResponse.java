/*
 * Maps a sign-in reply onto the account strings, a nested UserInfo and an optional reward notice.
 * parse reads the plain keys first, then the user block, then the notice.
 */
package com.milalix.locker.common.bean;

import org.json.JSONObject;

public class LoginResponse extends BaseBean {

	public String Result;
	public String userID;
	public String userToken;
	/**
	 * Filled from the key "registerCredits", not from "regCredits".
	 */
	public String regCredits;
	public String bindingCredits;
	public String installCredits;
	
	public String rewardNoticeTitle;
	public String rewardNoticeText;
	
	public UserInfo userInfo;

	@Override
	public void parse(JSONObject json) {
		Result = getJsonString(json, "Result");
		userID = getJsonString(json, "userID");
		userToken = getJsonString(json, "userToken");
		regCredits = getJsonString(json, "registerCredits");
		bindingCredits = getJsonString(json, "bindingCredits");
		installCredits = getJsonString(json, "installCredits");
		
		JSONObject userInfoJson = getJsonObject(json, "UserInfo");
		// A UserInfo is always created, and parse is called on it even when the lookup finds no
		// "UserInfo" object, so whatever UserInfo.parse does with that input decides how this call
		// ends.
		userInfo = new UserInfo();
		userInfo.parse(userInfoJson);
		
		try {
			JSONObject reward = getJsonObject(json, "rewardNotice");
			// The notice is optional; with no "rewardNotice" object, title and text stay null.
			if (reward != null) {
				rewardNoticeTitle = getJsonString(reward, "title");
				rewardNoticeText = getJsonString(reward, "text");
			}
		} catch (Exception e) {
			// On any failure while reading the notice, both strings become empty, so a partly read
			// notice is never kept.
			rewardNoticeTitle = "";
			rewardNoticeText = "";
		}
	}
	
}

/*
 * Maps a JSON reply onto three public strings: parse fills Result, completeAccount and
 * bindingCredits from the keys of the same name through the inherited getJsonString helper, and
 * reads nothing else.
 */
package com.milalix.locker.common.bean;

import org.json.JSONObject;

public class EditUserInfoResponse extends BaseBean{

	public String Result;

    public String completeAccount;
    public String bindingCredits;

	@Override
	public void parse(JSONObject json) {
		Result = getJsonString(json, "Result");
        completeAccount = getJsonString(json, "completeAccount");
        bindingCredits = getJsonString(json, "bindingCredits");
	}
	
}

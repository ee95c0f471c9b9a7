/*
 * Sends a subscription code to the server. subscribe keeps the code and context in fields that
 * SubscribeCallback and SubscribeResultCallback read later. SubscribeCallback saves the code on
 * success, SubscribeResultCallback shows a toast, and the caller receives no result.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.http.RequestUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeRequest extends BaseResult {
	private String action;
	Context context;
	String subscribeCode;

	public SubscribeRequest() {
		this.action = "SetSubscribeType";
	}

	/**
	 * 订阅
	 */
	public final void subscribe(Context context, String subscribeCode) {

		// These fields must be set before executeRequest, since both callbacks read them through
		// their owner reference.
		this.subscribeCode = subscribeCode;
		this.context = context;
		RemoteDataSource source;
		List params;
		String[] request;
		source = new SubscribeCallback(this);

		request = new String[] {
				"http://api.lockscreen.example:8080/?m=MySubscription&a=SetSubscribeType",
				1 + "" };

		JSONObject json = RequestUtils.buildBaseJson();

		try {
			json.put("subscribeCode", subscribeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = RequestUtils.buildParams(json);
		request[1] = "" + 1;
		executeRequest(context, new SubscribeResultCallback(this),
				source, params, false, request);

	}
}

/*
 * Requests a check image from the server and turns its JSON reply into a CheckImageResult.
 * requestCheckImage builds the request body from RequestUtils' base JSON, pairs it with a
 * CheckImageCallback and runs it on a DataFetchAsyncTask. The callback routes the reply text back
 * to parseCheckImage, and the resulting stateId tells the LoadCallback which case applied.
 */
package com.milalix.locker.common.bean;

import android.content.Context;
import android.os.AsyncTask;

import com.milalix.locker.common.http.DataFetchAsyncTask;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.http.RequestUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckImageResult extends BaseResult {

	/**
	 * 数据验证类型
	 */
	public String verifyType;
	/**
	 * 数据验证内容
	 */
	public String verifyValue;
	/** 核对次数 */
	public String checkCount;

	/**
	 * 解析验证图像的返回数据
	 */
	static BaseResult parseCheckImage(String jsonData) {

		BaseResult baseBean;
		// A null reply gives a plain BaseResult, not a CheckImageResult, with result "err" and
		// state 2.
		if (jsonData == null) {
			baseBean = new BaseResult();
			baseBean.setResult("err");
			baseBean.setStateId(2);
		} else {

			try {
				jsonData = jsonData.trim();
				JSONObject jsonObject = new JSONObject(jsonData);
				String result = jsonObject.getString("Result");

				// Result is compared ignoring case, but setResult below stores the original
				// spelling. For example, "Check" with verifyValue "" gives state 4, "Check" with a
				// value gives 0, and "limited" gives 5.
				if (result.equalsIgnoreCase("check")
						|| result.equalsIgnoreCase("limited")) {
					CheckImageResult bean = new CheckImageResult();
					baseBean = bean;
					bean.verifyType = jsonObject.getString("verifyType");
					bean.verifyValue = jsonObject.getString("verifyValue");
					bean.checkCount = jsonObject.getString("checkCount");
					if (result.equalsIgnoreCase("check"))
						if (bean.verifyValue.equals("")) {
							baseBean.setStateId(4);
						} else {
							baseBean.setStateId(0);
						}
					else {
						baseBean.setStateId(5);
					}
				} else {
					// Any other Result still needs checkCount; without it getString throws and the
					// catch gives state 8.
					CheckImageResult bean = new CheckImageResult();
					baseBean = bean;
					bean.verifyType = "";
					bean.verifyValue = "";
					bean.checkCount = jsonObject.getString("checkCount");
					baseBean.setStateId(4);
				}
				baseBean.setResult(result);
			} catch (JSONException e) {
				baseBean = new BaseResult();
				e.printStackTrace();
				baseBean.setResult("err");
				baseBean.setStateId(8);
			}
		}
		return baseBean;
	}

	/**
	 * 获取验证图像
	 */
	public final AsyncTask requestCheckImage(Context context,
			LoadCallback callback, String requestType, String requestId) {

		RemoteDataSource source;
		List params;
		DataFetchAsyncTask asyncTask;
		String[] request;
		source = new CheckImageCallback(this);
		request = new String[] {
				"http://api.lockscreen.example:8080/?m=Exchange&a=GetCheckImg", 3 + "" };
		// requestType and requestId are added to the base JSON; a failed put is only logged, so
		// the request is still sent.
		JSONObject json = RequestUtils.buildBaseJson();
		try {
			json.put("requestType", requestType);
			json.put("requestId", requestId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = RequestUtils.buildParams(json);
		asyncTask = new DataFetchAsyncTask(context, callback,
				source, params, false);
		asyncTask.execute(request);
		return asyncTask;
	}
}

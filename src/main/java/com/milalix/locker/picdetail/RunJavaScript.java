/*
 * Exposed to page scripts as "js2java". clickLike sends a like request for the activity's current
 * ad, carrying the ad id and type, through NetRequestTask and AgreeCallback.
 */
package com.milalix.locker.picdetail;

import com.milalix.locker.common.http.NetRequestTask;
import com.milalix.locker.common.http.RequestUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RunJavaScript {
	
	final BannerDetailLevel2 activity ;
	
	RunJavaScript(BannerDetailLevel2 activity){
		this.activity = activity ;
	}

	/**
	 * On newer Android versions, only methods with this annotation can be called from JavaScript.
	 */
	@android.webkit.JavascriptInterface
	public final void clickLike() {
		// The defaults of -1 mean no ad, so nothing is sent.
		if (activity.adId >= 0 && activity.adType >= 0) {
			JSONObject json = RequestUtils.buildBaseJson();
			try {
				json.put("adID", activity.adId);
				json.put("contentType", activity.adType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List valuePairs = RequestUtils.buildParams(json);
			NetRequestTask task = new NetRequestTask(activity, new AgreeCallback(activity), valuePairs);
			task.execute("http://api.lockscreen.example:8080/?m=Base&a=Agree");
		}
	}
}

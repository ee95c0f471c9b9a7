package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.http.RequestUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfo extends BaseResult implements Serializable {

	  public String clientVersion;  
	  public String description;
	  public String url;
	  public int versionCode;
	  
	  public final void checkUpdate(Context context, String ver, int verCode, LoadCallback callback)
		    throws JSONException
		  {
		    RemoteDataSource source = new VersionCallback(this);

		    String[] temp = { "http://api.lockscreen.example:8080/?m=Reported&a=ReportedClientInfo", 1 + "" };
		    JSONObject paramsJson = RequestUtils.buildBaseJson();
		    paramsJson.put("clientVersion", ver);
		    paramsJson.put("clientVersionCode", verCode);

		    List params = RequestUtils.buildParams(paramsJson);

		    temp[1] = (1 + "");
		    executeRequest(context, callback, source, params, false, temp);
		  }
}

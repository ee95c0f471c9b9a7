/*
 * Reports the client's version to the server and receives update information. checkUpdate sends
 * clientVersion and clientVersionCode on top of RequestUtils' base JSON. VersionCallback parses
 * the reply into a new VersionInfo that is handed to the callback, so the fields of the instance
 * that made the request are not filled.
 */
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

		    String[] request = { "http://api.lockscreen.example:8080/?m=Reported&a=ReportedClientInfo", 1 + "" };
		    JSONObject json = RequestUtils.buildBaseJson();
		    // A failing put is not caught here; the JSONException propagates to the caller and no
		    // request is sent.
		    json.put("clientVersion", ver);
		    json.put("clientVersionCode", verCode);

		    List params = RequestUtils.buildParams(json);

		    request[1] = (1 + "");
		    executeRequest(context, callback, source, params, false, request);
		  }
}

/*
 * Provides the pieces every request uses. buildBaseJson makes the common fields, buildParams wraps
 * a JSON object as the single form field, resolveUrl rewrites the host, and post sends the
 * request. NetRequestTask, SilentRequestTask and ImageLoader all go through post or resolveUrl, so
 * the address setting applies to requests and picture downloads alike.
 */
package com.milalix.locker.common.http;

import android.content.pm.PackageManager;

import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common request fields and the server address setting.
 * A request is a form POST with one field, {@link #FORM_FIELD}, that holds the request JSON.
 */
public final class RequestUtils {
	public static final String FORM_FIELD = "json";

	/**
	 * The server address setting ("scheme://host:port"): it replaces the scheme, host and port of
	 * every request URL and keeps its path and query. Unset (the system property
	 * {@code locker.server} absent), URLs stay as written.
	 */
	public static String serverAddress = System.getProperty("locker.server");

	public static String resolveUrl(String url) {
		if (serverAddress == null || serverAddress.length() == 0 || url == null) {
			return url;
		}
		// URI.create throws IllegalArgumentException for a malformed URL.
		URI uri = URI.create(url);
		String rest = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
		if (uri.getRawQuery() != null) {
			rest += "?" + uri.getRawQuery();
		}
		return serverAddress + rest;
	}

	/** The fields every request carries: the stored user id and token and the client version. */
	public static JSONObject buildBaseJson() {
		JSONObject json = new JSONObject();
		try {
			// A user id or token that is not stored is sent with the given default.
			json.put("userID", PrefsHelper.getString("userId", ""));
			json.put("userToken", PrefsHelper.getString("userToken", ""));
			// The version stays 0 when the package lookup fails.
			int version = 0;
			try {
				// MainApp.instance must already be set by MainApp.onCreate; otherwise this line
				// throws NullPointerException.
				version = MainApp.instance.getPackageManager()
						.getPackageInfo(MainApp.instance.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			json.put("clientVersionCode", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static List<NameValuePair> buildParams(JSONObject json) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(FORM_FIELD, json.toString()));
		return params;
	}

	/** POSTs the form to the URL (through the address setting) and returns the reply's text. */
	static String post(String url, List params) throws IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		// The connect timeout is 15 s and the read timeout is 30 s.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try {
			HttpPost post = new HttpPost(resolveUrl(url));
			// With null params, the POST is sent with no body.
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			HttpResponse response = client.execute(post);
			// The status code is not checked: whatever body comes back is returned to the caller's
			// JSON parse.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Each call makes its own client and shuts it down in finally, so no connection
			// outlives the call, even on error.
			client.getConnectionManager().shutdown();
		}
	}
}

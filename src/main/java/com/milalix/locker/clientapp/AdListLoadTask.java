package com.milalix.locker.clientapp;

import com.milalix.locker.common.http.RequestUtils;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the uploaded image list from the URL in params[0] and fills the activity's grid from the
 * JSON reply.
 */
final class AdListLoadTask extends AsyncTask<String, Integer, Integer>{
	
	final MyAccountUploading activity;

	@Override
	protected final Integer doInBackground(String... params) {
		
		// Connection timeout is 15 s and read timeout is 30 s. A stalled server ends in an
		// IOException and a result of 0.
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		        
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(RequestUtils.resolveUrl(params[0]));
		
		try {
			// The response is stored on the activity, its body read into memory here, so that
			// onPostExecute, on the UI thread, can read it without network access.
			activity.response = httpClient.execute(httpGet);
			activity.response.setEntity(new org.apache.http.entity.BufferedHttpEntity(activity.response.getEntity()));
			return activity.response.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The body is buffered, so the client is shut down whatever the outcome.
			httpClient.getConnectionManager().shutdown();
		}
		
		// This is reached only after an exception. The 0 tells onPostExecute that there is no
		// response.
		return 0;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// Any status other than 200, including the 0 from a failed request, leaves the views
		// untouched.
		if (result == 200) {
			try {
				HttpEntity resEntity = activity.response.getEntity();
				String jsonStr = EntityUtils.toString(resEntity);
				JSONObject jsonObject = new JSONObject(jsonStr);
				String ret = jsonObject.getString("Result");
				// Items are read only when Result is "ok". A missing adImageLinkHi or verifyState
				// throws JSONException and stops the loop, but items already added stay.
				if (ret.equals("ok")) {
					JSONArray arr = jsonObject.getJSONArray("collection");
					for (int k = 0; k < arr.length(); k++) {
						JSONObject item = (JSONObject) arr.get(k);
						String aLink = item.getString("adImageLinkHi");
						int state = item.getInt("verifyState");
						activity.imageList.add(new UploadingImgInfo(aLink, state));
					}
				}
				// imageList is appended to, not cleared, so running the task twice shows duplicate
				// entries.
				if (activity.imageList != null && activity.imageList.size() > 0) {
					activity.hintImage.setVisibility(View.GONE);
					activity.gridView.setVisibility(View.VISIBLE);
				}
				else {
					activity.hintImage.setVisibility(View.VISIBLE);
					activity.gridView.setVisibility(View.GONE);
				}
		    	activity.gridAdapter = new UploadingImageAdapter(activity);
		    	activity.gridView.setAdapter(activity.gridAdapter);  
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private AdListLoadTask (MyAccountUploading activity) {
		this.activity = activity;
	}

	AdListLoadTask (MyAccountUploading activity, byte unused) {
		this(activity);
	}

}

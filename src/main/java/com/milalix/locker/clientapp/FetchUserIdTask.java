/*
 * Background task that posts the base request fields to the server, parses the JSON reply and
 * keeps the returned user id and token in preferences. fetchUserId maps each failure to a negative
 * code and success to 0, and onPostExecute handles that code on the UI thread. The installCredits
 * count reaches onPostExecute through the activity's pendingState field. On success, a positive
 * count posts a reward notification before the activity's version check runs, while negative codes
 * end the flow with no further action.
 */
package com.milalix.locker.clientapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.milalix.locker.R;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchUserIdTask extends AsyncTask {
	final WelComeAct activity;

	FetchUserIdTask(WelComeAct welComeAct) {
		this.activity = welComeAct;
	}

	/**
	 * The byte argument is ignored; this overload only delegates to the one-argument constructor.
	 */
	FetchUserIdTask(WelComeAct welComeAct, byte unused) {
		this(welComeAct);
	}

	private Integer fetchUserId() {
		String entityUrl = null;
		HttpClient httpclient = null;
		BasicHttpParams httpParams = new BasicHttpParams();
		// Connection timeout is 15 s and read timeout is 30 s; exceeding either raises an
		// IOException below, which yields -106.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		httpclient = new DefaultHttpClient(httpParams);

		HttpPost httppost = new HttpPost(RequestUtils.resolveUrl(
				"http://api.lockscreen.example:8080/?m=BaseL&a=GetUserID"));

		JSONObject jsonCache = RequestUtils.buildBaseJson();

		List params = RequestUtils.buildParams(jsonCache);

		HttpResponse response = null;
		HttpEntity entity = null;

		try {
			// Encoding problems return -104, protocol errors return -105, and other I/O failures,
			// timeouts included, return -106.
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			((Object) httppost.getRequestLine()).toString();
			response = httpclient.execute(httppost);

			entity = response.getEntity();

			entityUrl = EntityUtils.toString(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return Integer.valueOf(-104);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return Integer.valueOf(-105);
		} catch (IOException e) {
			e.printStackTrace();
			return Integer.valueOf(-106);
		}
		try {
			String storedUserId = "";
			String storedUserToken = "";

			String result = "result: " + entityUrl;
			// A body that is not valid JSON, or that lacks a key read below, throws JSONException
			// and yields -107; a NullPointerException during parsing yields -114.
			JSONObject jObject = new JSONObject(entityUrl);
			
			String resultState = jObject.getString("Result");
			// Only "ok" or "OK" count as success; any other casing falls through to the error
			// mapping.
			if ((resultState.equals("ok")) || (resultState.equals("OK"))) {


				storedUserId = PrefsHelper.getString("userId", "");
				storedUserToken = PrefsHelper.getString("userToken", "");

				String userId = jObject.getString("userID");
				String userToken = jObject.getString("userToken");
				
				// Preferences are written only when the id or the token differs from the stored
				// one; missing stored values compare as empty strings.
				if ((!storedUserId.equals(userId))
						|| (!storedUserToken.equals(userToken))) {

					PrefsHelper.putString("userId",
							userId);
					PrefsHelper.putString("userToken",
							userToken);
				}

				// A success reply must carry installCredits; without it JSONException returns -107
				// even though the id and token were already saved.
				result = jObject.getString("installCredits");
				if (result != null) {
					this.activity.pendingState = Integer
							.valueOf(result);
				}
			} else {
				// Known failure states map to fixed codes: err -108, timeout -109, deny -110,
				// nodata -111, paramerr -112; any other state gives -113.
				if (resultState.equals("err")) {
					return Integer.valueOf(-108);
				}if (resultState.equals("timeout")) {
					return Integer.valueOf(-109);
				}if (resultState.equals("deny")) {
					return Integer.valueOf(-110);
				}if (resultState.equals("nodata")) {
					return Integer.valueOf(-111);
				}if (resultState.equals("paramerr")) {
					return Integer.valueOf(-112);
				}
				return Integer.valueOf(-113);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return Integer.valueOf(-107);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return Integer.valueOf(-114);
		}
		httpclient.getConnectionManager().shutdown();

		return Integer.valueOf(0);
	}

	@Override
	protected final Object doInBackground(Object[] objs) {
		return fetchUserId();
	}

	@Override
	protected final void onPostExecute(Object o) {
		Notification note;
		PendingIntent intent;
		Integer result = (Integer) o;

		switch (result.intValue()) {
		case 0:
			// A notification is posted only when the reply granted a positive credit count; zero
			// goes straight to the version check.
			if (this.activity.pendingState > 0) {
				NotificationManager notificationManager = (NotificationManager) this.activity
						.getApplicationContext().getSystemService(
								"notification");

				// Ids come from a counter in preferences that starts at 1 and rises after each
				// post, so each reward notification gets its own slot and its own PendingIntent
				// request code.
				int notificationId = PrefsHelper.getInt(
						"Notification_id", 1);
				note = new Notification();
				note.icon = R.drawable.app_icon_small;
				RemoteViews contentView = new RemoteViews(MainApp.instance
						.getApplicationContext().getPackageName(),
						R.layout.notification);
				contentView.setImageViewResource(R.id.image,
						R.drawable.app_icon_small);
				contentView.setTextViewText(R.id.title, "划度锁屏奖励积分");
				contentView.setTextViewText(R.id.text, "首次体验划度锁屏，获取"
						+ this.activity.pendingState + "积分");

				note.contentView = contentView;

				note.flags = Notification.FLAG_AUTO_CANCEL;

				note.defaults = Notification.DEFAULT_SOUND;
				Intent rightIntent = new Intent(MainApp.instance
						.getApplicationContext(), MyAccountRecord.class);

				// Tapping opens MyAccountRecord in a new task and clears activities above it if it
				// is already present.
				rightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				intent = PendingIntent.getActivity(MainApp.instance
						.getApplicationContext(), notificationId,
						rightIntent, 0);

				note.contentIntent = intent;

				notificationManager.notify(notificationId, note);

				PrefsHelper.putInt("Notification_id",
						notificationId + 1);
			}
			// The version check runs only after a successful fetch; every error code skips it.
			this.activity.checkAppVersion();
			break;
		case -104:
		case -105:
		case -106:
		case -107:
		case -108:
		case -109:
		case -110:
		case -111:
		case -112:
		case -113:
			break;
		case -114:
		}
	}
}

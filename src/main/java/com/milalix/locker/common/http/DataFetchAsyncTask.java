/*
 * Runs one remote request off the UI thread and hands back a BaseResult through LoadCallback.
 * onPreExecute calls listener.onStart. doInBackground picks a path from the mode string. It can
 * POST the form parameters and parse the reply with RemoteDataSource.parseBean, or ask
 * RemoteDataSource.requestBean directly, or POST first and fall back to requestBean. onPostExecute
 * may show an error toast, then always passes the bean to listener.onResult.
 */
package com.milalix.locker.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.Gravity;

import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.util.CommonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class DataFetchAsyncTask extends AsyncTask<Object, Integer, Object> {
	private Context context;
	// 是否显示错误信息
	private boolean isShowError = false;

	private LoadCallback listener;
	private RemoteDataSource source;

	/**
	 * Form name/value pairs sent as the URL-encoded POST body; null sends a POST with no body.
	 */
	private List params;

	private static String logTag = "AsyTaskGetData";

	public DataFetchAsyncTask(Context context, LoadCallback listener,
			RemoteDataSource source, List nameValuePairs, boolean showError) {

		this.context = context;
		this.listener = listener;
		this.source = source;
		this.params = nameValuePairs;
		this.isShowError = showError;
	}

	/**
	 * Returns -1 when there is no connected active network, 1 for Wi-Fi and 2 for any other
	 * connected type; callers only test for -1.
	 */
	private int checkNetworkType() {
		int type = -1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		if (cm != null) {

			networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getState() == NetworkInfo.State.CONNECTED)
				// 1: wifi，2: 其他网络
				type = networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		}
		return type;
	}

	private BaseResult loadFromSource(String url) {
		return source.requestBean(url);
	}

	/**
	 * Each exception type gives a fresh BaseResult whose state id marks the failure: -103 for
	 * encoding, -104 for protocol, -105 for other I/O. Every call builds its own client with a 15
	 * s connect and 30 s read timeout, and the finally block shuts its connection manager down.
	 */
	private BaseResult postRequest(String url) {
		BaseResult bean = new BaseResult();
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost postMethod = new HttpPost(RequestUtils.resolveUrl(url));
		try {
			if (params != null) {
				postMethod
						.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			HttpResponse response = httpClient.execute(postMethod);
			HttpEntity httpEntity = response.getEntity();
			String str = EntityUtils.toString(httpEntity);

			bean = source.parseBean(str);
		} catch (UnsupportedEncodingException e) {
			bean.setStateId(-103);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			bean.setStateId(-104);
			e.printStackTrace();
		} catch (IOException e) {
			bean.setStateId(-105);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return bean;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// execute must be given String arguments: element 0 is the URL and element 1 is the mode
		// "1", "2" or "3". Fewer than two strings gives state 111, and any other mode returns the
		// empty BaseResult unchanged.
		String[] requestStr = (String[]) params;
		// 声明一个基类的bean
		BaseResult bean = new BaseResult();

		int el = requestStr.length;
		if (el < 2) {
			bean.setStateId(111);
		} else {
			// In mode 1 the answer is replaced by source.requestBean for the same URL unless the
			// posted result is "ok", "update" or "nodata". This also happens when offline.
			if (requestStr[1].equals("1")) {
				if (checkNetworkType() == -1) {
					bean.setStateId(-101);
				} else {
					bean = postRequest(requestStr[0]);
				}
				if (bean == null
						|| !("ok".equals(bean.getResult())
								|| "update".equals(bean.getResult()) || "nodata"
									.equals(bean.getResult()))) {
					bean = loadFromSource(requestStr[0]);
				}
			} else if (requestStr[1].equals("2")) {
				// Mode 2 skips both the network check and the POST.
				bean = loadFromSource(requestStr[0]);
			} else if (requestStr[1].equals("3")) {
				// Mode 3 only posts and never falls back, so being offline leaves state -101.
				if (checkNetworkType() == -1) {
					bean.setStateId(-101);
				} else {
					bean = postRequest(requestStr[0]);
				}
			}
		}
		return bean;
	}

	@Override
	protected final void onPostExecute(Object result) {
		BaseResult bean = (BaseResult) result;

		if (this.isShowError) {
			// A null bean maps to -500, which no case matches, so no toast appears; state 0 is
			// skipped as success. Only the listed codes raise the network-error toast, and
			// listener.onResult runs in every case, even with a null bean.
			int retcode = -500;
			if (bean != null){
				retcode = bean.getStateId();
			}
			if(0 != retcode){
				// 显示错误信息
				String error = null;
				switch (retcode) {
				case -101:
					error = "网络请求错误";
					break;
				case -102:
					error = "网络请求错误";
					break;
				case -103:
					error = "网络请求错误";
					break;
				case -104:
					error = "网络请求错误";
					break;
				case -105:
					error = "网络请求错误";
					break;
				case -106:
					error = "网络请求错误";
					break;
				case -200:
					error = "网络请求错误";
					break;
				case -201:
					error = "网络请求错误";
					break;
				case -202:
					error = "网络请求错误";
					break;
				}
				if (error != null) {
					CommonUtils.showToast(context, 2, error, Gravity.BOTTOM);
				}
			}
		}
		listener.onResult(bean);
	}

	@Override
	protected final void onPreExecute() {
		this.listener.onStart();
	}
}

/*
 * Posts one file per call as a multipart form upload on a fresh thread and hands the outcome back
 * on the main thread. uploadFile starts a thread running a CacheWriteTask built from this loader
 * and the arguments. send does the HTTP work there and posts the callback through a Handler bound
 * to the main looper. All callers share the single instance, so its one callback field serves
 * every upload.
 */
package com.milalix.locker.common.util;

import android.os.Handler;
import android.os.Looper;

import com.milalix.locker.common.http.RequestUtils;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Uploads a file as a multipart form field on its own thread; the result goes to the callback on
 * the main thread: state 1 with the reply's text, or 0 with the error.
 */
public final class CacheLoader {
	private static CacheLoader instance;
	/**
	 * Read once at the start of send, so a change made while an upload runs does not reach that
	 * upload; null means the result is dropped.
	 */
	private ResultCallback callback;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized CacheLoader getInstance() {
		if (instance == null) {
			instance = new CacheLoader();
		}
		return instance;
	}

	public final void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public final void uploadFile(File file, String field, String url) {
		new Thread(new CacheWriteTask(this, file, field, url)).start();
	}

	/** Runs on the upload thread: POSTs the file under the field name to the URL. */
	final void send(File file, String field, String url, Map headers) {
		final ResultCallback target = callback;
		int state;
		String message;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(RequestUtils.resolveUrl(url));
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart(field, new FileBody(file));
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			message = EntityUtils.toString(response.getEntity(), "UTF-8");
			// Any status other than 200 gives state 0 but still carries the reply body as the
			// message, e.g. the text of a 500 error page.
			state = response.getStatusLine().getStatusCode() == 200 ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
			// String.valueOf turns a null exception message into the text "null" rather than
			// passing null to the callback.
			message = String.valueOf(e.getMessage());
		} finally {
			// A new client is made for each upload, so its connections are shut down here whether
			// or not the request failed.
			client.getConnectionManager().shutdown();
		}
		final int resultState = state;
		final String resultMessage = message;
		if (target != null) {
			main.post(new Runnable() {
				public void run() {
					target.onResult(resultState, resultMessage);
				}
			});
		}
	}
}

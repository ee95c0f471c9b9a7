/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it gathers package
 * and version data, SIM operator, IMSI, time and every static Build field into one Properties set.
 * It writes that set, with the stack trace, to a .cr file in the app's files directory, then kills
 * the process after a three-second pause. Creating the singleton also starts WifiCrashUploadTask,
 * which sends .cr files left by earlier crashes through uploadCrashReport. Nothing is caught until
 * getInstance has been called, and the first Context passed is kept for the life of the process.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;
	/**
	 * getInstance creates this lazily with no locking, so its first call should come from a single
	 * thread.
	 */
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Collects report entries from uncaughtException, dumpFields and saveCrashToFile before they
	 * are stored to disk.
	 */
	private Properties crashProps = new Properties();
	private String packageName = "";
	private String versionName = "";
	private String versionCode = "";

	private CrashHandler(Context context) {
		this.context = context;
		// Read before setDefaultUncaughtExceptionHandler below replaces it, so this holds the
		// handler installed earlier.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// If the package lookup fails, the version fields stay empty strings and the report
		// records them that way.
		try {
			PackageManager packageManager = context
					.getPackageManager();
			this.packageName = context.getPackageName();
			PackageInfo packageInfo = packageManager
					.getPackageInfo(this.packageName, 16384);
			this.versionName = packageInfo.versionName;
			this.versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}

		Thread.setDefaultUncaughtExceptionHandler(this);
		// Uploads reports left by earlier crashes on a background thread. Because the singleton is
		// built once, this runs once per process.
		new WifiCrashUploadTask(this).execute(new Void[0]);
	}

	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	/**
	 * Names the file <userId>-crash-<millis>.cr, for example u42-crash-123456.cr. Creates the
	 * directory and file if needed and stores crashProps in Properties text format. Write errors
	 * are swallowed so that saving never throws from inside the crash handler.
	 */
	private String saveCrashToFile(Throwable throwable) {
		String result = null;
		String stackTrace = Log.getStackTraceString(throwable);
		this.crashProps.put("STACK_TRACE", stackTrace);
		try {
			long time = System.currentTimeMillis();
			StringBuilder builder = new StringBuilder()
					.append(PrefsHelper.getString("userId", ""))
					.append("-crash-").append(time).append(".cr");
			String fileName = builder.toString();

			String path = this.context.getFilesDir().getAbsolutePath();

			Properties props = this.crashProps;
			try {
				File dir = new File(path);
				File file = new File(path, fileName);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				if (!file.exists()) {
					file.createNewFile();
				}

				OutputStream fos = null;
				try {
					fos = org.apache.commons.io.FileUtils.openOutputStream(file);
					props.store(fos, null);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Throwable t) {
						}

						fos = null;
					}
				}
			} catch (Exception e) {
			}

			result = path + fileName;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Posts all the given parts as one strict multipart body to the resolved URL and reads the
	 * whole response body. Any failure is printed and rethrown wrapped, which makes
	 * WifiCrashUploadTask keep the file and stop.
	 */
	static void uploadCrashReport(String url, List<org.apache.http.entity.mime.FormBodyPart> parts)
			throws Exception {
		org.apache.http.entity.mime.MultipartEntity multipart = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.STRICT);
		for (org.apache.http.entity.mime.FormBodyPart part : parts) {
			multipart.addPart(part);
		}

		HttpResponse response = null;
		try {
			HttpPost httppost = new HttpPost(com.milalix.locker.common.http.RequestUtils.resolveUrl(url));
			httppost.setEntity(multipart);
			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String debugStr = "doFileUpload consult:"
					+ EntityUtils.toString(resEntity);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
		
	}

	/**
	 * Copies every declared field of clazz into properties under its name, writing null values as
	 * the text "null". field.get(null) works only for static fields, which suits Build and
	 * Build.VERSION; an instance field would throw.
	 */
	private static void dumpFields(Properties properties, Class clazz)
			throws IllegalAccessException {
		for (Field field : clazz.getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(null);
			properties.put(field.getName(),
					value != null ? value.toString() : "null");
		}
	}

	/**
	 * Builds and saves the report, waits three seconds, then kills its own process and exits with
	 * status 1, so control never returns to the crashing thread.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();

		if (throwable != null) {
			Context ctx = this.context;
			Properties props = this.crashProps;

			props.put("packageName",
					org.apache.commons.lang.StringUtils.defaultString(this.packageName));
			props.put("versionName",
					org.apache.commons.lang.StringUtils.defaultString(this.versionName));
			props.put("versionCode",
					org.apache.commons.lang.StringUtils.defaultString(this.versionCode));

			// Device details are collected best-effort. Any failure, such as a SecurityException
			// from getSubscriberId without the needed permission, stops collection here, but the
			// file is still saved.
			try {
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				props.put("SIM_OPERATOR", org.apache.commons.lang.StringUtils.defaultString(tm
						.getSimOperator()));
				props.put("IMSI",
						org.apache.commons.lang.StringUtils.defaultString(tm.getSubscriberId()));
				props.put("TIME_MILLIS",
						String.valueOf(System.currentTimeMillis()));

				dumpFields(props, Build.class);
				dumpFields(props, Build.VERSION.class);
			} catch (Throwable ignore) {
			}

			saveCrashToFile(throwable);
		}

		try {
			// An interrupt only cuts this pause short; the process is killed either way.
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
		}

		android.os.Process.killProcess(android.os.Process.myPid());

		System.exit(1);
	}
}

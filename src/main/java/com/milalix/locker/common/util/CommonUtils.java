/*
 * Static helpers used across the app: dp-to-pixel conversion, circular bitmap cropping, custom
 * icon-and-text toasts, timestamp formatting, hiding WebView zoom controls through reflection,
 * network and service checks, regex input validation, launching the main screen, and downloading
 * bitmaps. The methods keep no state and do not call one another. Each takes what it needs,
 * usually a Context, from the caller. The view and toast helpers inflate and show UI directly, so
 * they must be called from a thread that may touch the UI.
 */
package com.milalix.locker.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.R;
import com.milalix.locker.clientapp.MainTabHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 10dp at density
	 * 1.5 gives 15.0 + 0.5 = 15.5, which becomes 15, and 10.4dp gives 15.6 + 0.5 = 16.1, which
	 * becomes 16.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns a new initialSize by initialSize ARGB bitmap, with the source centre-cropped to a
	 * square and masked to a circle. Returns null when bitmap is null. Drawing goes only onto the
	 * new bitmap.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int initialSize) {
		Bitmap rtnBitmap = null;

		if (bitmap != null) {
			Bitmap tempBitmap = bitmap;
			int width = tempBitmap.getWidth();
			int height = tempBitmap.getHeight();

			// 首先让图片方正化
			if (height > width) {
				// A taller-than-wide image keeps a width-by-width square centred vertically. For
				// example, 100x160 gives offset 30 and keeps rows 30 to 129.
				int offset = (height - width) / 2;
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, offset, width,
						width);
			} else if (height < width) {
				int offset = (width - height) / 2;
				tempBitmap = Bitmap.createBitmap(tempBitmap, offset, 0, height,
						height);
			}

			// 将图片修改到合适大小
			if (tempBitmap.getWidth() != initialSize
					|| tempBitmap.getHeight() != initialSize) {
				// Scaling is skipped when the square already has the target size. A 200x200 square
				// with initialSize 80 becomes 80x80 here.
				tempBitmap = Bitmap.createScaledBitmap(tempBitmap, initialSize,
						initialSize, true);
			}

			rtnBitmap = Bitmap.createBitmap(tempBitmap.getWidth(),
					tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(rtnBitmap);
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, tempBitmap.getWidth(),
					tempBitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = (float) 2.0;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			// Radii of half the width and half the height turn the rounded rect into a full circle
			// inside the square. This opaque circle is the mask for the next draw.
			canvas.drawRoundRect(rectF, tempBitmap.getWidth() / 2.0f,
					tempBitmap.getHeight() / 2.0f, paint);

			// SRC_IN keeps source pixels only where the circle was painted. The corners stay
			// transparent because drawARGB(0, 0, 0, 0) cleared them.
			paint.setXfermode(new android.graphics.PorterDuffXfermode(
					android.graphics.PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(tempBitmap, rect, rect, paint);
			System.out.println("pixels+++++++" + String.valueOf(roundPx));
		}

		return rtnBitmap;
	}

	/**
	 * Builds the same icon-plus-message view that showToast shows, without displaying it.
	 * resultCode 0 picks the fail icon, 1 success and 2 busy; any other code leaves the layout's
	 * own icon.
	 */
	public static View createToastView(Context context, int resultCode,
			String message) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastView = inflater.inflate(R.layout.common_custom_toast, null);
		TextView tv = (TextView) toastView.findViewById(R.id.toast_message);
		ImageView iv = (ImageView) toastView.findViewById(R.id.toast_icon);

		switch (resultCode) {
		case 0:
			iv.setImageResource(R.drawable.toast_fail);
			break;
		case 1:
			iv.setImageResource(R.drawable.toast_success);
			break;
		case 2:
			iv.setImageResource(R.drawable.toast_busy);
			break;
		}

		tv.setText(message);

		return toastView;
	}

	/**
	 * Shows a short custom toast at the given gravity with a 250-pixel vertical offset, and
	 * returns it so the caller can cancel it. The icon mapping is duplicated from createToastView,
	 * so a change must be made in both methods.
	 */
	public static android.widget.Toast showToast(Context context,
			int resultCode, String message, int gravity) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastView = inflater.inflate(R.layout.common_custom_toast, null);
		TextView tv = (TextView) toastView.findViewById(R.id.toast_message);
		ImageView iv = (ImageView) toastView.findViewById(R.id.toast_icon);

		switch (resultCode) {
		case 0:
			iv.setImageResource(R.drawable.toast_fail);
			break;
		case 1:
			iv.setImageResource(R.drawable.toast_success);
			break;
		case 2:
			iv.setImageResource(R.drawable.toast_busy);
			break;
		}

		tv.setText(message);
		android.widget.Toast ts = new android.widget.Toast(context);
		ts.setGravity(gravity, 0, 250);
		ts.setDuration(android.widget.Toast.LENGTH_SHORT);
		ts.setView(toastView);
		ts.show();
		return ts;
	}

	public static String getCurrentTime() {

		Date d = new Date();
		// A fresh formatter on each call means no SimpleDateFormat instance is shared between
		// threads. It formats in the default time zone with a 24-hour clock, for example 13:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * Replaces the WebView's private zoom-controller field, by reflection, with a controller whose
	 * zoom controls are hidden. If the field is absent or cannot be set, the error is printed and
	 * the WebView is left unchanged.
	 */
	public static void hideZoomControls(View webView) {
		Field field;
		try {

			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					webView);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

			try {
				field.set(webView, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds setDisplayZoomControls by name among the public methods of the runtime WebSettings
	 * class and calls it with false. If no such method exists, the loop ends with no effect.
	 * params must be non-null with no null entries, or the type loop throws, and the outer catch
	 * only prints it.
	 */
	public static void disableZoomControls(WebSettings webSettings,
			Object[] params) {
		Class<? extends WebSettings> webSettingsClass = webSettings.getClass();

		try {
			// 获得参数的类型
			Class<?>[] boolClass = new Class<?>[params.length];
			int length_i = params.length;
			for (int i = 0; i < length_i; i++) {
				boolClass[i] = params[i].getClass();
			}
			// 获得web的所有方法
			Method[] methods = webSettingsClass.getMethods();

			int length_j = methods.length;
			for (int j = 0; j < length_j; j++) {
				if (methods[j].getName().equals("setDisplayZoomControls")) {
					try {
						// 执行该方法
						methods[j].invoke(webSettings, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stops after the first method with that name, whether or not the call worked.
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true as soon as any network the system reports is CONNECTED, whatever its type.
		// Returns false when the service or the network list is missing.
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			return false;
		}
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isValidEmail(String email) {
		boolean result;
		try {
			Pattern pattern = Pattern
					.compile("^([a-z0-9A-Z]+[-_|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			result = pattern.matcher(email).matches();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static void startMainActivity(Context context) {
		Intent mainIntent = new Intent();
		mainIntent.setPackage(context.getPackageName());
		mainIntent.setClass(context, MainTabHost.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or
		// the application.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}

	public static boolean isValidPhone(String phone) {
		boolean result = false;
		try {
			// Accepts exactly 11 digits that start with 13x, with 15x where x is not 4, or with
			// 18x where x is 0 or 5 to 9. For example, 13812345678 matches, while 15412345678 and
			// 18112345678 do not. A null phone throws inside the try and returns false.
			Pattern pattern = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher matcher = pattern.matcher(phone);
			result = matcher.matches();
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Downloads and decodes the image at RequestUtils.resolveUrl(url), then re-encodes it as JPEG
	 * at quality 100 and decodes it again. Returns null for a null or empty url. Every exception
	 * is printed and swallowed, so a failure returns null or whatever bitmap was decoded before
	 * the failing step.
	 */
	public static Bitmap loadBitmapFromUrl(String url) {
		Bitmap bitmap = null;

		if (url == null || url.equals("")) {
			return null;
		}

		InputStream inputStream = null;
		try {
			inputStream = new URL(RequestUtils.resolveUrl(url)).openStream();
	        bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			// Cleared after closing so the outer finally does not close the stream a second time.
			// That finally closes it only when an exception left it open.
			inputStream = null;
			
			// Re-encode as JPEG and decode the bytes again
			ByteArrayOutputStream baos = null;
			
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				byte[] imgByte = baos.toByteArray();
				
				// The bitmap is replaced only when encoding produced bytes. The round trip drops
				// any transparency, because JPEG carries no alpha.
				if (imgByte != null && imgByte.length > 0) {
					bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
				}
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					baos = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
		}

		return bitmap;
	}
	
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 50 running services the system returns are checked. The match is on the
		// service's fully qualified class name.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(50)) {
			if (service.service.getClassName().equals(
					"com.milalix.locker.service.MyLockScreenService")) {
				return true;
			}
		}

		return false;
	}
}

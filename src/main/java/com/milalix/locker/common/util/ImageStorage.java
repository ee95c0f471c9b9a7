/*
 * Static path and file helpers: dir builds every folder path from LocalStorage's storage directory
 * and creates the folder on each call, while the save and copy helpers return false instead of
 * throwing on I/O errors.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's picture folders and file helpers. Wallpapers (set, saved, cropped) all live in the
 * app folder, so a picture saved by one screen is found by the others; the lock paper picked in
 * settings and camera shots have folders of their own below it.
 */
public final class ImageStorage {

	/**
	 * Creates the folder before returning and drops one trailing separator, so callers can append
	 * File.separator and a name; e.g. a joined path ending in "/" comes back without it. The
	 * mkdirs result is not checked.
	 */
	private static String dir(String sub) {
		String path = LocalStorage.getStorageDir() + sub;
		new File(path).mkdirs();
		return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
	}

	public static String getAppDir() {
		return dir("");
	}

	public static String getStorageDir() {
		return getAppDir();
	}

	public static String getHuaduDir() {
		return getAppDir();
	}

	public static String getPictureDir() {
		return getAppDir();
	}

	public static String getPaperDir() {
		return dir("paper");
	}

	public static String getImageDir() {
		return getPaperDir();
	}

	public static String getCameraDir() {
		return dir("camera");
	}

	/** The avatar's file name in the app's private files. */
	public static String getAvatarFileName() {
		return "user_photo.png";
	}

	public static Bitmap getAvatarBitmap(Context context) {
		return decodeBitmapFile(new File(context.getFilesDir(), getAvatarFileName()).getPath());
	}

	public static Bitmap decodeBitmapFile(String path) {
		// A null or missing path gives null without calling BitmapFactory.
		return path != null && new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}

	public static boolean saveBitmapInternal(Context context, Bitmap bitmap, String name) {
		return saveBitmapToFile(bitmap, context.getFilesDir().getPath(), name);
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, String dir, String name) {
		new File(dir).mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				// PNG is lossless, so the quality of 100 has no effect; the result is compress's
				// own success flag, and the stream is closed in the finally either way.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyFile(String src, String dst) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				new File(dst).getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buf = new byte[8192];
					// Copies in 8 KB chunks until read reports end of file; true means every chunk
					// was written and both streams were closed without an IOException.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}

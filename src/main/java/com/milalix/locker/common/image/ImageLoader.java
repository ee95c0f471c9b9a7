/*
 * Serves pictures from three tiers in order. First is an 8 MB memory cache keyed by the URL or
 * path, then a file on disk, then a download on a two-thread pool for http and https URLs only.
 * loadBitmap answers synchronously from the first two tiers and starts a download otherwise.
 * download fetches into the cache file and posts the result to the main thread. Local paths are
 * decoded in place and never downloaded.
 */
package com.milalix.locker.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.LocalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL or local path. A URL's picture is kept as a file named after the URL's
 * last segment, in externalDir while external storage is mounted, else in internalDir, and is
 * fetched only when no such file exists.
 */
public final class ImageLoader {
	public static final String externalDir = LocalStorage.appDirectory + File.separator + "cache";
	/**
	 * This reads MainApp.instance when the class loads, so the class must first be touched after
	 * MainApp.onCreate has set it.
	 */
	public static final String internalDir = MainApp.instance.getCacheDir().getPath() + File.separator + "images";

	/**
	 * The limit is in bytes, because sizeOf returns each bitmap's byte count. A 1000x1000
	 * ARGB_8888 bitmap takes 4,000,000 bytes, so about two such bitmaps fit before the oldest is
	 * evicted.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService workers = Executors.newFixedThreadPool(2);
	private static final Handler main = new Handler(Looper.getMainLooper());

	private static boolean isLocal(String urlOrPath) {
		return !urlOrPath.startsWith("http://") && !urlOrPath.startsWith("https://");
	}

	private static File cacheFile(String url) {
		// Only the last segment names the file, so URLs ending in the same segment map to the same
		// file. A query string stays in the name.
		String name = url.substring(url.lastIndexOf('/') + 1);
		// The storage state is checked on every call, so a mount change moves where files are
		// looked up and written.
		boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		return new File(external ? externalDir : internalDir, name);
	}

	/** The file that holds the URL's picture, or null when it is not fetched yet. */
	public static String getLocalPath(String url) {
		if (url == null) {
			return null;
		}
		File file = isLocal(url) ? new File(url) : cacheFile(url);
		return file.exists() ? file.getPath() : null;
	}

	/**
	 * Returns the picture at once when it is in memory or on disk; else returns null, fetches it
	 * in the background and hands it to the callback.
	 */
	public static Bitmap loadBitmap(String urlOrPath, ImageLoadCallback callback) {
		if (urlOrPath == null) {
			return null;
		}
		Bitmap bitmap = memory.get(urlOrPath);
		if (bitmap == null) {
			String path = getLocalPath(urlOrPath);
			bitmap = ImageStorage.decodeBitmapFile(path);
			if (bitmap != null) {
				memory.put(urlOrPath, bitmap);
			}
		}
		// A local path that fails to decode returns null with no callback.
		if (bitmap == null && !isLocal(urlOrPath)) {
			download(urlOrPath, callback);
		}
		return bitmap;
	}

	/** Fetches the URL's picture into its file (unless it is there) and then calls back. */
	public static void download(final String url, final ImageLoadCallback callback) {
		if (url == null) {
			return;
		}
		if (callback != null) {
			// onLoadStart runs on the caller's thread, before the work is queued.
			callback.onLoadStart();
		}
		workers.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					File file = cacheFile(url);
					// An existing file is reused without a fetch. If that file does not decode,
					// the callback gets null.
					if (!file.exists()) {
						fetch(url, file);
					}
					bitmap = BitmapFactory.decodeFile(file.getPath());
					if (bitmap != null) {
						memory.put(url, bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				if (callback != null) {
					main.post(new Runnable() {
						public void run() {
							callback.onImageLoaded(result, url);
						}
					});
				}
			}
		});
	}

	private static void fetch(String url, File file) throws IOException {
		// The parent folder is created in case it does not exist yet.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(RequestUtils.resolveUrl(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// A non-200 reply throws before anything is written, so no file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			// The body is written to a .part file and renamed only after all of it is read. An
			// interrupted download therefore never leaves a partial file under the real name that
			// later loads would take as complete.
			File part = new File(file.getPath() + ".part");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			part.renameTo(file);
		} finally {
			conn.disconnect();
		}
	}
}

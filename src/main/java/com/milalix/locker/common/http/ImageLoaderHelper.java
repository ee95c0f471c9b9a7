/*
 * Provides one shared Volley image loader. A static initializer builds a request queue with a disk
 * cache and pairs it with an in-memory BitmapLruCache, and loadImage passes URLs to that loader
 * with placeholder and error drawables. The initializer runs on first use of the class and needs
 * MainApp.instance to be set by then.
 */
package com.milalix.locker.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.milalix.locker.common.MainApp;

import java.io.File;

public final class ImageLoaderHelper {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    static {
        BitmapLruCache bitmapLruCache = new BitmapLruCache();
        File dir = Environment.getExternalStorageDirectory();
        // The disk cache lives under smart/volley on external storage.
        requestQueue = createRequestQueue(MainApp.instance.getApplicationContext(), dir);
        imageLoader = new ImageLoader(requestQueue, bitmapLruCache);
    }

    /**
     * The URL is passed through RequestUtils.resolveUrl first. The listener shows
     * defaultImageResId while loading and errorImageResId on failure, and the returned container
     * can cancel the request.
     */
    public static ImageContainer loadImage(String url, ImageView imageView, int defaultImageResId, int errorImageResId) {
        ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
        return imageLoader.get(RequestUtils.resolveUrl(url), listener);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} used to build the user agent.
     * @param dir     The directory in which the cache dir is created.
     * @return A started {@link RequestQueue} instance.
     */
    @SuppressLint("NewApi")
    private static RequestQueue createRequestQueue(Context context, File dir) {
        // TrackImageLoaderHelper's queue uses this same directory.
        final File cacheDir = new File(dir, "smart/volley");

        // If the package lookup succeeds, userAgent becomes the package name and version code, for
        // example name/12 for version 12; otherwise it stays volley/0.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack = new HurlStack();

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

        // The queue is started before it is returned, so requests run as soon as they are queued.
        queue.start();
        return queue;
    }
}

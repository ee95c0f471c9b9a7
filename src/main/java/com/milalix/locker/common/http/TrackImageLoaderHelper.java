/*
 * Loads track map icons through its own Volley loader. Its SquareBitmapLruCache keeps
 * square-cropped bitmaps in memory, and its request queue shares the smart/volley disk cache
 * directory with ImageLoaderHelper. The static initializer builds the loader and queue once and
 * needs MainApp.instance on first use of the class. loadTrackImage then resolves the URL and shows
 * default_track while loading and on error.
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
import com.milalix.locker.R;
import com.milalix.locker.common.MainApp;

import java.io.File;

public final class TrackImageLoaderHelper {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    static {
        SquareBitmapLruCache bitmapLruCache = new SquareBitmapLruCache();
        File dir = Environment.getExternalStorageDirectory();
        requestQueue = createRequestQueue(MainApp.instance.getApplicationContext(), dir);
        imageLoader = new ImageLoader(requestQueue, bitmapLruCache);
    }

    /**
     * 加载轨迹设定的地图图标
     * @param url       图标地址
     * @param imageView 设置图标的view
     * @return the image request, or null if none was started
     */
    public static ImageContainer loadTrackImage(String url, ImageView imageView) {
        // A null URL or the literal text null starts no request and returns null, leaving the view
        // as it was.
        if (url == null || url.equals("null"))
            return null;
        ImageContainer request = null;
        try {
            ImageListener listener = ImageLoader.getImageListener(
                    imageView, R.drawable.default_track, R.drawable.default_track);
            request = imageLoader.get(RequestUtils.resolveUrl(url), listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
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
        // Same directory as ImageLoaderHelper's disk cache; the two queues are separate instances.
        final File cacheDir = new File(dir, "smart/volley");

        // If the package lookup succeeds, userAgent becomes the package name and version code;
        // otherwise it stays volley/0, and the lookup error is printed.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HttpStack stack = new HurlStack();

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

        // The queue is started before it is returned, so loadTrackImage requests run as soon as
        // they are queued.
        queue.start();
        return queue;
    }
}

package com.milalix.locker.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.a.a.a.t;
import com.a.a.a.u;
import com.milalix.locker.R;
import com.milalix.locker.common.MainApp;

import java.io.File;

public final class TrackImageLoaderHelper {
    private static com.a.a.s requestQueue;
    private static com.a.a.a.m imageLoader;

    static {
        SquareBitmapLruCache bitmapLruCache = new SquareBitmapLruCache();
        File dir = Environment.getExternalStorageDirectory();
        requestQueue = createRequestQueue(MainApp.instance.getApplicationContext(), dir);
        imageLoader = new com.a.a.a.m(requestQueue, bitmapLruCache);
    }

    /**
     * 加载轨迹设定的地图图标
     * @param url       图标地址
     * @param imageView 设置图标的view
     * @return the image request, or null if none was started
     */
    public static t loadTrackImage(String url, ImageView imageView) {
        if (url == null || url.equals("null"))
            return null;
        t request = null;
        try {
            u listener = com.a.a.a.m.a(
                    imageView, R.drawable.default_track, R.drawable.default_track);
            request = imageLoader.a(url, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Creates a default instance of the worker pool and calls {@link com.a.a.s#a()} on it.
     *
     * @param context A {@link Context} used to build the user agent.
     * @param dir     The directory in which the cache dir is created.
     * @return A started {@link com.a.a.s} instance.
     */
    @SuppressLint("NewApi")
    private static com.a.a.s createRequestQueue(Context context, File dir) {
        final File cacheDir = new File(dir, "smart/volley");

        String message = "cacheDir " + cacheDir.getAbsolutePath();

        message = "creating RequestQueue using cache dir " + dir;

        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        com.a.a.a.j stack;
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new com.a.a.a.k();
        } else {
            // Older platforms use the HttpClient based stack.
            stack = new com.a.a.a.g(AndroidHttpClient.newInstance(userAgent));
        }

        com.a.a.a.a_2 network = new com.a.a.a.a_2(stack);
        com.a.a.s queue = new com.a.a.s(new com.a.a.a.d(cacheDir, (byte) 0), network, (byte) 0);

        queue.a();
        return queue;
    }
}

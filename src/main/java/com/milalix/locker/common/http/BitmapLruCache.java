/*
 * In-memory LRU cache of bitmaps for Volley's ImageLoader, keyed by URL and sized in kilobytes at
 * one eighth of the heap limit.
 */
package com.milalix.locker.common.http;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {
    public BitmapLruCache() {
        // For example, a 64 MB heap limit gives 65536 KB / 8 = 8192 KB.
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bmp) {
        put(url, bmp);
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // Returns the size in KB, the same unit as maxSize.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}

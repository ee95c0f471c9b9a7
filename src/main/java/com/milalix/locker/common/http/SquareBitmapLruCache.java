/*
 * Volley in-memory image cache like BitmapLruCache, except that every bitmap is center-cropped to
 * a square before it is stored.
 */
package com.milalix.locker.common.http;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class SquareBitmapLruCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {
    public SquareBitmapLruCache() {
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    private SquareBitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Keeps the centered square whose side is min(width, height); for example, a 200×300 bitmap
     * becomes 200×200 starting at y = 50. If createBitmap throws, the original bitmap is returned.
     */
    private static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap square = null;
        try {
            if (height > width) {
                square = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);

            } else if (height < width) {
                square = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
            } else {
                square = bitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (square != null)
            bitmap = square;
        return bitmap;
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bmp) {
        // Only the cropped bitmap is stored, so later cache hits return the square version.
        bmp = cropToSquare(bmp);
        put(url, bmp);
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // The size in KB is measured on the cropped bitmap, in the same unit as maxSize.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}

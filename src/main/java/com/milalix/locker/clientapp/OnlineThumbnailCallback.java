package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.milalix.locker.common.image.ImageLoadCallback;

/**
 * On load, stops the placeholder animation, marks the URL downloaded in AdCache (unless the load
 * failed and gave null) and shows the bitmap.
 */
final class OnlineThumbnailCallback implements ImageLoadCallback {

    private final ImageView imageView;

    @Override
    public final void onLoadStart()
    {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url)
    {
        adapter.fragment.aAnim.stop();
        // Recorded per URL in the AdCache singleton obtained by the fragment.
        if (bitmap != null) {
            adapter.fragment.queueManager.markDownloaded(url);
        }
        imageView.setImageBitmap(bitmap);
    }

    OnlineThumbnailCallback(OnlineWallpaperAdapter onlinewallpaperadapter, ImageView imageview)
    {
        adapter = onlinewallpaperadapter;
        imageView = imageview;
    }
    final OnlineWallpaperAdapter adapter;
}

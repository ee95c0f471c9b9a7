package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.milalix.locker.common.image.ImageLoadCallback;

/**
 * On load, marks the URL downloaded in AdCache (unless the load failed and gave null); if the cell
 * still shows that URL, stops its placeholder animation and shows the bitmap.
 */
final class OnlineThumbnailCallback implements ImageLoadCallback {

    private final ImageView imageView;
    /** The placeholder animation started for this cell's bind. */
    private final AnimationDrawable animation;

    @Override
    public final void onLoadStart()
    {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url)
    {
        // Recorded per URL in the AdCache singleton obtained by the fragment.
        if (bitmap != null) {
            adapter.fragment.queueManager.markDownloaded(url);
        }
        if (url.equals(imageView.getTag())) {
            animation.stop();
            imageView.setImageBitmap(bitmap);
        }
    }

    OnlineThumbnailCallback(OnlineWallpaperAdapter onlinewallpaperadapter, ImageView imageview)
    {
        adapter = onlinewallpaperadapter;
        imageView = imageview;
        animation = onlinewallpaperadapter.fragment.aAnim;
    }
    final OnlineWallpaperAdapter adapter;
}

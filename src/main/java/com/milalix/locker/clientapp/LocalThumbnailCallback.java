/*
 * Puts each loaded status thumbnail straight onto the ImageView it was created for, whatever URL
 * the load reports. The start of a load needs no action.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.milalix.locker.common.image.ImageLoadCallback;

final class LocalThumbnailCallback implements ImageLoadCallback {

    private final ImageView imageView;

    @Override
    public final void onLoadStart()
    {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url)
    {
        imageView.setImageBitmap(bitmap);
    }

    LocalThumbnailCallback(LocalImageAdapter localimageadapter, ImageView imageview)
    {
        adapter = localimageadapter;
        imageView = imageview;
    }
    final LocalImageAdapter adapter;
}

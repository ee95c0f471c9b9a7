/*
 * Receives an asynchronously loaded banner bitmap and switches one header page from its loading
 * view to the image. The header creates one of these per page, and it matters only when the image
 * was not returned at once.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.milalix.locker.common.image.ImageLoadCallback;

final class BannerImageCallback implements ImageLoadCallback {
    final ExchangesHeader header;
    private final ImageView image;
    private final View loading;


    BannerImageCallback(ExchangesHeader header, ImageView image, View loading) {
        this.header = header;
        this.image = image;
        this.loading = loading;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // A null bitmap leaves the loading view showing, and the image stays hidden.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            loading.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
    }
}

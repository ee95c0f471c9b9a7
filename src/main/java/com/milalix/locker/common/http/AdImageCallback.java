package com.milalix.locker.common.http;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class AdImageCallback implements ImageLoadCallback {

    final AdFetchTask task;

    AdImageCallback(AdFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        task.store.markDownloaded(url);
    }
}

/*
 * Receives the result of one picture download started by AdFetchTask and, if the download
 * succeeded, marks that URL as downloaded in the task's AdTimerDatabase and AdCache.
 */
package com.milalix.locker.common.http;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

final class AdImageCallback implements ImageLoadCallback {

    /**
     * Its store and wallpapers fields were set in onPostExecute before this download started.
     */
    final AdFetchTask task;

    AdImageCallback(AdFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // A failed download (null) leaves the picture not downloaded.
        if (bitmap != null) {
            task.store.markDownloaded(url);
            task.wallpapers.markDownloaded(url);
        }
    }
}

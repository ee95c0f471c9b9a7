/*
 * Image callback that sets the bitmap on backgroundView and then passes the same bitmap to
 * applyBlurBackground.
 */
package com.milalix.locker.screenlocker;

import android.graphics.Bitmap;

import com.milalix.locker.common.image.ImageLoadCallback;

/** Shows a loaded picture as the lock screen's banner, with its blurred copy. */
final class BitmapSetter implements ImageLoadCallback {
    final LockScreenActivity activity;

    BitmapSetter(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // A null bitmap changes nothing, so the previous picture and blur stay.
        if (bitmap != null) {
            activity.backgroundView.setImageBitmap(bitmap);
            activity.applyBlurBackground(bitmap);
        }
    }
}

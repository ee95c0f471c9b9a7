/*
 * Image callback for LockScreenActivity that does nothing when a load starts.
 */
package com.milalix.locker.screenlocker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.milalix.locker.common.image.ImageLoadCallback;

/** Puts a loaded picture behind the lock screen's banner. */
final class BackgroundSetter implements ImageLoadCallback {
    final LockScreenActivity activity;

    BackgroundSetter(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // A null bitmap leaves the old background in place; otherwise the bitmap is wrapped in a
        // BitmapDrawable with the activity's resources, so it scales for the screen density.
        if (bitmap != null) {
            activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }
}

/*
 * Finishes the LocalWallpaperActivity it was built with on any click of the view it is attached
 * to.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class FinishActivityClickListener implements android.view.View.OnClickListener {

    final LocalWallpaperActivity activity;

    FinishActivityClickListener(LocalWallpaperActivity localwallpaperactivity) {
        activity = localwallpaperactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

/*
 * Click listener that calls TracksFragmentHistoriesFragmentShowImg.setWallpaper with false for its
 * fragment. ShowImageClickListener is the same listener but passes true.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class HideImageClickListener implements View.OnClickListener {

    final TracksFragmentHistoriesFragmentShowImg fragment;

    HideImageClickListener(TracksFragmentHistoriesFragmentShowImg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TracksFragmentHistoriesFragmentShowImg.setWallpaper(fragment, false);
    }
}

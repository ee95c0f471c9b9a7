/*
 * Click listener that calls TracksFragmentHistoriesFragmentShowImg.setWallpaper with true for its
 * fragment; it is the counterpart of HideImageClickListener.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class ShowImageClickListener implements View.OnClickListener {
    final TracksFragmentHistoriesFragmentShowImg fragment;

    ShowImageClickListener(TracksFragmentHistoriesFragmentShowImg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TracksFragmentHistoriesFragmentShowImg.setWallpaper(fragment, true);
    }
}

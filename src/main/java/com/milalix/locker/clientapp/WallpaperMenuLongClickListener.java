/*
 * A long press on a picture cell toggles the fragment's delete mode flag. A long press on either
 * fixed cell at positions 0 and 1 always turns the flag off. The grid is then redrawn so the
 * delete buttons appear or disappear.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.widget.AdapterView;

final class WallpaperMenuLongClickListener implements AdapterView.OnItemLongClickListener {

    final ImageQueueFragment fragment;

    WallpaperMenuLongClickListener(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        if (i == 0)
        {
            fragment.needsRefresh = false;
        } else
        if (i == 1)
        {
            fragment.needsRefresh = false;
        } else
        {
            if (fragment.needsRefresh)
            {
                fragment.needsRefresh = false;
            } else
            {
                fragment.needsRefresh = true;
            }
        }
        fragment.adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }
}

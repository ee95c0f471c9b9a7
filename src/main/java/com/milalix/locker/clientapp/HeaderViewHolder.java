/*
 * Caches a section header's title view so OnlineWallpaperAdapter can reuse it.
 */
package com.milalix.locker.clientapp;

import android.widget.TextView;

public final class HeaderViewHolder {

    public TextView title;
}

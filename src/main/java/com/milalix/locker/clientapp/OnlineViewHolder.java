/*
 * Caches an online grid cell's picture, animated placeholder and title views.
 */
package com.milalix.locker.clientapp;

import android.widget.ImageView;
import android.widget.TextView;

public final class OnlineViewHolder {
    public ImageView image;
    public ImageView placeholder;
    public TextView title;
}

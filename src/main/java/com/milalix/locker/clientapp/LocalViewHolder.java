/*
 * Caches one local grid cell's child views, so LocalImageAdapter looks them up only when the cell
 * is first inflated.
 */
package com.milalix.locker.clientapp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LocalViewHolder {

    ImageView deleteButton;
    ImageView image;
    TextView title;
    LinearLayout titleBackground;
}

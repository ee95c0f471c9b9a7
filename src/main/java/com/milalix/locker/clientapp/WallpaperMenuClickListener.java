/*
 * Handles taps on the local grid by position, using the same layout as LocalImageAdapter. Position
 * 0 shows the popup with the camera and gallery choices at the bottom of the screen and dims the
 * window. Position 1 opens LocalWallpaperActivity for the default picture. Later positions open a
 * local picture or a status item in LocalWallpaperActivity, each with its own extras.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.milalix.locker.R;

final class WallpaperMenuClickListener implements AdapterView.OnItemClickListener {

    final ImageQueueFragment fragment;

    WallpaperMenuClickListener(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i == 0) {
            fragment.popupWindow.showAtLocation((View) fragment.activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // Color 0 is fully transparent, so the popup gets a see-through background.
            android.graphics.drawable.ColorDrawable colordrawable = new ColorDrawable(0);
            fragment.popupWindow.setBackgroundDrawable(colordrawable);
            android.view.WindowManager.LayoutParams layoutparams = fragment.activity.getWindow().getAttributes();
            // Dims the window to 0.4. The camera, pick and dismiss listeners set it back to 1.0.
            layoutparams.alpha = 0.4F;
            fragment.activity.getWindow().setAttributes(layoutparams);
        } else
        if (i == 1) {
            Intent intent = new Intent(fragment.activity, LocalWallpaperActivity.class);
            intent.putExtra("imageUrl", "detailtImage");
            fragment.startActivity(intent);
        } else
        if (i > 1 && i < fragment.localBitmaps.size() + 2) {
            Intent intent = new Intent(fragment.activity, LocalWallpaperActivity.class);
            intent.putExtra("imageUrl", "local");
            // A local picture is passed as the "local" marker plus its file name from localUris;
            // position 2 gives index 0.
            intent.putExtra("url", (String)fragment.localUris.get(i - 2));
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.activity, LocalWallpaperActivity.class);
            // With 3 local pictures, position 5 is status index 0, and its file path itself goes
            // into "imageUrl".
            intent.putExtra("imageUrl", ((LocalGridItem)fragment.statusItems.get((i - 2) - fragment.localBitmaps.size())).getPath());
            fragment.startActivity(intent);
        }
    }
}

/*
 * Closes the fragment's popup menu and puts the activity window back at full opacity, undoing the
 * 0.4 dimming applied when WallpaperMenuClickListener shows the popup.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class DismissMenuClickListener implements android.view.View.OnClickListener {

    final ImageQueueFragment fragment;

    DismissMenuClickListener(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popupWindow.dismiss();
        android.view.WindowManager.LayoutParams layoutparams = fragment.activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        fragment.activity.getWindow().setAttributes(layoutparams);
    }
}

/*
 * Opens the system picker for images in external media storage with request code 6. It then closes
 * the fragment's popup menu and restores the window to full opacity, undoing the popup's dimming.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

final class PickImageClickListener implements android.view.View.OnClickListener {

    final ImageQueueFragment fragment;

    PickImageClickListener(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, 6);
        fragment. popupWindow.dismiss();
        android.view.WindowManager.LayoutParams layoutparams = fragment.activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        fragment.activity.getWindow().setAttributes(layoutparams);
    }
}

/*
 * Launches the camera app to save a photo into a new temporary file under the fragment's photo
 * directory. It then closes the fragment's popup menu and sets the window back to full opacity.
 * The temporary name is kept in a static field of ImageQueueFragment, so it outlives this call.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

final class CaptureImageClickListener implements android.view.View.OnClickListener {

    final ImageQueueFragment fragment;

    CaptureImageClickListener(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is "TEMP_" followed by whatever newImageFileName returns, and it is stored
        // before the camera starts.
        ImageQueueFragment.tempFileName = (new StringBuilder()).append("TEMP_").append(ImageQueueFragment.newImageFileName()).toString();
        File file = new File(fragment.photoDir, ImageQueueFragment.tempFileName);
        try
        {
            // Creates the directory, with its parents, only if it is missing. Any exception is
            // printed and the camera is still launched.
            File file1 = new File(fragment.photoDir);
            if (!file1.exists())
            {
                file1.mkdirs();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // "output" is the key of MediaStore.EXTRA_OUTPUT, which tells the camera to write the
        // full-size image to this file URI.
        intent.putExtra("output", Uri.fromFile(file));
        // The result comes back to the fragment's onActivityResult with request code 5, which
        // keeps it apart from the gallery pick that uses 6.
        fragment.startActivityForResult(intent, 5);
        fragment.popupWindow.dismiss();
        WindowManager.LayoutParams layoutparams = fragment.activity.getWindow().getAttributes();
        // Undoes the 0.4 dimming that WallpaperMenuClickListener applies when it shows the popup.
        layoutparams.alpha = 1.0F;
        fragment.activity.getWindow().setAttributes(layoutparams);
    }
}

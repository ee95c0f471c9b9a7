/*
 * Handles the two outcomes of a picture-source Callback for the lock-screen wallpaper. onSuccess
 * opens the system image picker with request code 10. onFailure opens the camera with request code
 * 9, writing to a new file in the image directory. The camera path also stores paperDir and
 * cameraFileName on paper, which are the only record of where the capture will be written.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.milalix.locker.common.util.Callback;
import com.milalix.locker.common.util.ImageStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义锁的对话框事件处理
 * 
 */
final class PaperPhotoChooser implements Callback {
    
    final MoreFragmentSetLockPaper paper;
    
    PaperPhotoChooser(MoreFragmentSetLockPaper paper) {
        this.paper = paper;
    }

    @Override
    public final void onSuccess() {
        Intent picture = new Intent(Intent.ACTION_PICK, null);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The picker returns the chosen image's content URI through the activity result for
        // request code 10.
        paper.startActivityForResult(picture, 10);
    }

    @Override
    public final void onFailure() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "yyyyMMddHHmmss");
        sdf.format(new Date());
        // A millisecond timestamp keeps each capture name distinct, giving names of the form
        // TEMP_<millis>.png.
        paper.cameraFileName = "TEMP_" + System.currentTimeMillis()
                + ".png";
        paper.paperDir = ImageStorage.getImageDir();
        File file = new File(paper.paperDir, paper.cameraFileName);
        // The directory is created before the camera starts so the output file's parent exists. A
        // failure here is only logged, and the camera is still launched.
        try {
            File fileDir = new File(paper.paperDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // EXTRA_OUTPUT asks the camera to save the full image at this file URI rather than return
        // only a thumbnail in the result.
        camera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(file));
        paper.startActivityForResult(camera, 9);
    }
}

/*
 * Runs on a worker thread to copy the displayed picture into the app's image folder, then either
 * records it as the wallpaper or just reports it saved. adId 0 means the built-in default image,
 * which is written out from resources when the file is missing. Otherwise the file at localPath is
 * copied under its own name unless a file with that name is already there. A loading dialog is
 * shown only while such a write runs, and the outcome or any exception is reported through the
 * activity's toast.
 */
package com.milalix.locker.clientapp;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;

final class SetWallpaperRunnable implements Runnable
{
  final TracksFragmentHistoriesFragmentShowImg activity;
  /**
   * true stores the picture as the wallpaper setting; false only saves it.
   */
  private final boolean setAsWallpaper;

  SetWallpaperRunnable(TracksFragmentHistoriesFragmentShowImg tracksFragmentHistoriesFragmentShowImg, boolean setAsWallpaper)
  {
    this.activity = tracksFragmentHistoriesFragmentShowImg;
    this.setAsWallpaper = setAsWallpaper;
  }

  @Override
  public final void run()
  {
    String wallpaperPath = null;
    // Auto mode changes only the success message; the wallpaper preferences are written either
    // way.
    boolean isAutoMode = PrefsHelper.getBoolean("is_aouto_mode", false);

    View view = null;
    String storageDir = ImageStorage.getHuaduDir();
    // A looper is needed on this thread for the dialog, the toasts and the delayed Handler below.
    Looper.prepare();
    try
    {
      if (this.activity.adId == 0) {
        File file = new File(storageDir, "lock_default.png");
        if (!file.exists()) {
          this.activity.loadingDialog = LoadingDialog.createLoadingDialog(this.activity);
          this.activity.bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.lock_default);
          ImageStorage.saveBitmapToFile(this.activity.bitmap, ImageStorage.getHuaduDir(), "lock_default.png");
        }
        wallpaperPath = storageDir + "/" + "lock_default.png";

        this.activity.scanFile(ImageStorage.getHuaduDir().concat("/lock_default.png"));
      } else if (this.activity.localPath != null) {
        // The file name is the text after the last slash, so "/a/b/c.jpg" gives "c.jpg"; a path
        // without a slash keeps the whole string because lastIndexOf returns -1.
        String fileName = this.activity.localPath.substring(this.activity.localPath.lastIndexOf("/") + 1);
        if (fileName != null) {
          File file = new File(storageDir, fileName);

          // An existing file of the same name is reused as it is, with no copy, dialog or scan.
          if (!file.exists()) {
            this.activity.loadingDialog = LoadingDialog.createLoadingDialog(this.activity);

            ImageStorage.copyFile(this.activity.localPath, storageDir + "/" + fileName);

            this.activity.scanFile(ImageStorage.getHuaduDir().concat("/" + fileName));
          }
          wallpaperPath = storageDir + "/" + fileName;
        }
      }
      if (this.activity.loadingDialog != null) {
        this.activity.loadingDialog.dismiss();
        this.activity.loadingDialog = null;
      }

      String infoText = null;
      if (this.setAsWallpaper) {
        // If neither branch set a path, the preferences stay unchanged but the success message is
        // still shown.
        if (wallpaperPath != null) {
          PrefsHelper.putBoolean("is_default_paper_mode", true);
          PrefsHelper.putString("default_paper_url", wallpaperPath);
        }

        if (isAutoMode)
          infoText = "壁纸设置成功,需切换到手动模式方可显示";
        else
          infoText = "壁纸设置成功";
      }
      else {
        infoText = "图片已保存至" + storageDir;
      }
      if (this.activity.toast != null) {
        view = CommonUtils.createToastView(this.activity, 1, infoText);
        this.activity.toast.setView(view);
        this.activity.toast.show();
      } else {
        this.activity.toast = CommonUtils.showToast(this.activity, 1, infoText, Gravity.BOTTOM);
      }

    }
    catch (Exception e)
    {
      // Failures from decoding, saving, copying or the preference writes land here, and the
      // exception's own message is appended to the error text.
      String infoText = null;
      if (this.setAsWallpaper) {
        infoText = "设置壁纸发生异常:" + e.getLocalizedMessage();
      }
      else {
        infoText = "保存图片发生异常:" + e.getLocalizedMessage();
      }
      if (this.activity.toast != null) {
        View v = CommonUtils.createToastView(this.activity, 0, infoText);
        this.activity.toast.setView(v);
        this.activity.toast.show();
      } else {
        this.activity.toast = CommonUtils.showToast(this.activity, 0, infoText, Gravity.BOTTOM);
      }

    }

    // The toast shows and hides on this thread's looper; once a long toast's time is over the
    // looper quits and the thread ends.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        Looper.myLooper().quit();
      }
    }, 5000L);
    Looper.loop();
  }
}

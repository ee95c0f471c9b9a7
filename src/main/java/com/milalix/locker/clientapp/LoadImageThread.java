/*
 * Worker thread that decodes the image file at the activity's localPath into its bitmap field,
 * then sends message 0 to the activity's handler so the display happens on that handler's thread.
 */
package com.milalix.locker.clientapp;

import android.os.Message;

import com.milalix.locker.common.util.ImageStorage;

final class LoadImageThread extends Thread
{
  final TracksFragmentHistoriesFragmentShowImg activity;

  LoadImageThread(TracksFragmentHistoriesFragmentShowImg activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // With no localPath nothing is decoded and no message is sent.
    if (this.activity.localPath != null) {
      this.activity.bitmap = ImageStorage.decodeBitmapFile(this.activity.localPath);

      Message msg = new Message();
      msg.what = 0;
      this.activity.handler.sendMessage(msg);
    }
  }
}

/*
 * Click listener that opens the system share chooser with a plain-text message built from fixed
 * text, the activity's imagePath and the download-address string resource. NEW_TASK is set on the
 * send intent, and the chooser is started from the activity itself.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.view.View;

import com.milalix.locker.R;

final class ShareClickListener implements View.OnClickListener {
  final TracksFragmentHistoriesFragmentShowImg activity;

  ShareClickListener(TracksFragmentHistoriesFragmentShowImg activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setType("text/plain");
    i.putExtra(Intent.EXTRA_TEXT, "给小伙伴们分享一张我最爱的锁屏壁纸 " + this.activity.imagePath + "，这是我在#划度锁屏#上看到的 " + 
      this.activity.getResources().getString(R.string.text_app_download_address));

    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.activity.startActivity(Intent.createChooser(i, "分享"));
  }
}

/*
 * Timer task that cancels a slow load: if the activity's loadingDialog is still set when it fires,
 * it interrupts the worker thread and closes the dialog.
 */
package com.milalix.locker.clientapp;

import java.util.TimerTask;

final class DismissTimeoutTask extends TimerTask
{
  final TracksFragmentHistoriesFragmentShowImg activity;
  private final Thread thread;

  DismissTimeoutTask(TracksFragmentHistoriesFragmentShowImg tracksFragmentHistoriesFragmentShowImg, Thread thread)
  {
    this.activity = tracksFragmentHistoriesFragmentShowImg;
    this.thread = thread;
  }

  @Override
  public final void run() {
    if (this.activity.loadingDialog != null) {
      thread.interrupt();

      this.activity.loadingDialog.dismiss();
      this.activity.loadingDialog = null;
    }
  }
}

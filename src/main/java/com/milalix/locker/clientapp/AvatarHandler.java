/*
 * Receives message 0 from the avatar-loading threads, which set the activity's headBitmap first.
 * On the handler's thread it crops that bitmap round at 36 dp and shows it in avatarView.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.milalix.locker.common.util.CommonUtils;

final class AvatarHandler extends Handler
{
  final UserInfoActivity activity;

  AvatarHandler(UserInfoActivity userInfoActivity)
  {
    this.activity = userInfoActivity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 0:
      // A null bitmap is skipped, which leaves the current avatar on screen.
      if (this.activity.headBitmap != null) {
        Bitmap roundHeadBitmap = CommonUtils.toRoundBitmap(this.activity.headBitmap, CommonUtils.dp2px(this.activity.activity, 36.0F));

        this.activity.avatarView.setImageBitmap(roundHeadBitmap);
      }
      break;
    }
    super.handleMessage(msg);
  }
}

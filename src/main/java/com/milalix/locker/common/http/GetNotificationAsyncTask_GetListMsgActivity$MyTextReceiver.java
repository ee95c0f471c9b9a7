package com.milalix.locker.common.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milalix.locker.common.util.TextNotificationActivity;

public class GetNotificationAsyncTask_GetListMsgActivity$MyTextReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Intent textIntent = new Intent();
    textIntent.putExtras(intent);
    textIntent.setClass(context, TextNotificationActivity.class);
    textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(textIntent);
  }
}

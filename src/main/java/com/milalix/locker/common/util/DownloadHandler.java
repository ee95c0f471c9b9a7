/*
 * Turns the ProgressMessages posted by the download thread into visible effects on the thread that
 * built it, which is the service's main thread because DownloadService creates it in its
 * constructor. what -1 shows an error toast, 1 broadcasts the percentage and updates or cancels
 * the notification, and 2 announces completion and starts the install. Notifications are kept in
 * the service's map keyed by URL, and the service's isNeutral flag decides whether they are shown
 * or cancelled.
 */
package com.milalix.locker.common.util;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.milalix.locker.R;

final class DownloadHandler extends Handler

{

    DownloadHandler(DownloadService service)

    {

        super();

        this.service = service;

    }



    public final void handleMessage(Message message)

    {

        ProgressMessage progressmessage = (ProgressMessage)message.obj;

        if(!Thread.currentThread().isInterrupted())

        {

            switch(message.what)

            {

            case -1: 

                String s = message.getData().getString("error");

                CommonUtils.showToast(service.getApplication(), 1, s, Gravity.BOTTOM);

                break;



            case 1: 


                Intent intent = new Intent();

                intent.setAction("LOAD_PROGRESS");

                // NotificationActivity listens for this LOAD_PROGRESS broadcast with
                // currentProgress while it is resumed.
                service.getApplicationContext().sendBroadcast(intent.putExtra("currentProgress", progressmessage.count));


                // From 99 percent on, the notification is cancelled rather than redrawn, so a
                // finished download leaves no ongoing entry.
                if(progressmessage.count >= 99)

                {

                    service.notificationManager.cancel(progressmessage.notificationId);

                } else

                if(service.notifications.containsKey(progressmessage.url))

                {

                    Notification notification1 = (Notification)service.notifications.get(progressmessage.url);

                    RemoteViews remoteviews = null;

                    if(notification1 != null)

                        remoteviews = notification1.contentView;



                    IntentFilter intentfilter1 = new IntentFilter();

                    intentfilter1.addAction("NEUTRAL_BUTTON");

                    // Registers the service's NeutralButtonReceiver on every report, so a
                    // NEUTRAL_BUTTON broadcast can set isNeutral while the download runs.
                    service.registerReceiver(service.notifyReceiver, intentfilter1);

                    // Only the download named by the service's downloadUrl gets its title
                    // rewritten with the percentage.
                    if(progressmessage.url.equals(service.downloadUrl) && remoteviews != null)

                        remoteviews.setTextViewText(R.id.n_title, (new StringBuilder("\u6434\u65c2\u6564\u59dd\uff45\u6e6a\u6d93\u5b2d\u6d47:")).append(progressmessage.count).append("% ").toString());

                    if(remoteviews != null)

                    {

                        // The bar's maximum is 100, so count is a percentage.
                        remoteviews.setProgressBar(R.id.n_progress, 100, progressmessage.count, false);

                        notification1.contentView = remoteviews;

                    }

                    // Once isNeutral is set, the notification is cancelled instead of reposted.
                    if(service.isNeutral)

                        service.notificationManager.cancel(progressmessage.notificationId);

                    else

                    if(notification1 != null)

                        service.notificationManager.notify(progressmessage.notificationId, notification1);

                    service.notifications.put(progressmessage.url, notification1);

                } else

                {

                    Notification notification = progressmessage.notification;

                    RemoteViews remoteviews1 = null;

                    if(notification != null)

                        remoteviews1 = notification.contentView;



                    IntentFilter intentfilter2 = new IntentFilter();

                    intentfilter2.addAction("NEUTRAL_BUTTON");

                    service.registerReceiver(service.notifyReceiver, intentfilter2);

                    if(progressmessage.url.equals(service.downloadUrl) && remoteviews1 != null)

                        remoteviews1.setTextViewText(R.id.n_title, (new StringBuilder("\u6434\u65c2\u6564\u59dd\uff45\u6e6a\u6d93\u5b2d\u6d47:")).append(progressmessage.count).append("% ").toString());

                    if(remoteviews1 != null)

                    {

                        remoteviews1.setProgressBar(R.id.n_progress, 100, progressmessage.count, false);

                        notification.contentView = remoteviews1;

                    }

                    if(service.isNeutral)

                        service.notificationManager.cancel(progressmessage.notificationId);

                    else

                    if(notification != null)

                        service.notificationManager.notify(progressmessage.notificationId, notification);

                    service.notifications.put(progressmessage.url, notification);

                }

                break;



            case 2: 

                if(progressmessage.url.equals(service.downloadUrl))

                    CommonUtils.showToast(service.getApplication(), 1, "\u6d93\u5b2d\u6d47\u93b4\u612c\u59db", Gravity.BOTTOM);

                // Installs from the file uri that downloadApk put in the completion message.
                service.installApk(progressmessage.uri);

                break;

            }

        }

        super.handleMessage(message);

    }



    final DownloadService service;

}

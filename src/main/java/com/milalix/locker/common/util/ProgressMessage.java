/*
 * Payload that DownloadService.sendMessage puts in Message.obj: the percentage, the URL used as
 * the map key, the notification and its id, and the finished file's uri.
 */
package com.milalix.locker.common.util;

import android.app.Notification;
import android.net.Uri;

public final class ProgressMessage

{

    int notificationId;

    Notification notification;

    Uri uri;

    public int count;

    String url;

    final DownloadService service;



    public ProgressMessage(DownloadService service)

    {

        super();

        this.service = service;

    }

}

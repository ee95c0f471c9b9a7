/*
 * Runnable for DownloadThread: increments the service's startCount and downloads the current
 * downloadUrl with that number as its notification id.
 */
package com.milalix.locker.common.util;

final class DownloadStarter implements Runnable

{

    DownloadStarter(DownloadService service)

    {

        this.service = service;

    }



    public final void run()

    {

        service.downloadApk(service.downloadUrl, ++service.startCount);

    }



    final DownloadService service;

}

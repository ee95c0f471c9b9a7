/*
 * Thread that runs the Runnable it is given; DownloadService starts one per start command.
 */
package com.milalix.locker.common.util;

final class DownloadThread extends Thread

{

    DownloadThread(DownloadService service, Runnable runnable)

    {

        super(runnable);

        this.service = service;

    }



    final DownloadService service;

}

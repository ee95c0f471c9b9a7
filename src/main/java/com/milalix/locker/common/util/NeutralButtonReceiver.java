/*
 * Copies the "isBeutral" extra of a NEUTRAL_BUTTON broadcast into DownloadService.isNeutral,
 * defaulting to false, which makes the service and DownloadHandler stop showing progress.
 */
package com.milalix.locker.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NeutralButtonReceiver extends BroadcastReceiver

{

    NeutralButtonReceiver(DownloadService service)

    {

        super();

        this.service = service;

    }



    public final void onReceive(Context context, Intent intent)

    {

        if(intent.getAction().equals("NEUTRAL_BUTTON"))

        {

            service.isNeutral = intent.getBooleanExtra("isBeutral", false);

        }

    }



    final DownloadService service;

}

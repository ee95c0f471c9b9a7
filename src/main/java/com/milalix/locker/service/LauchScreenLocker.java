/*
 * Starts the lock screen on a LOCKER_OPEN broadcast unless the is_launch_lockscreen preference is
 * false; a missing preference counts as true. launch first announces the app's package name by
 * broadcast, then starts MyLockScreenService, and the receiver reports RESULT_OK to senders of
 * ordered broadcasts.
 */
package com.milalix.locker.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milalix.locker.common.util.PrefsHelper;

public class LauchScreenLocker extends BroadcastReceiver{

    public static void launch(Context context){
        Intent i = new Intent("ki.tp.action.broadcast.LOCKSERVICE");
        i.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(i);
        
        context.startService(new Intent(context,MyLockScreenService.class));
    }
    
    @Override
    public void onReceive(Context context, Intent arg) {
        if("com.milalix.LOCKER_OPEN".equals(arg.getAction()) && PrefsHelper.getBoolean("is_launch_lockscreen",true)){
            launch(context);
            this.setResultCode(Activity.RESULT_OK);
        }
    }

}

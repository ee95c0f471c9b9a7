/*
 * Reacts to three system broadcasts. On boot it sets the static booted flag and starts
 * MyLockScreenService. On package removal it deletes that package's saved tool and, unless the
 * package is only being replaced, stops the service when the removed package is com.milalix. On
 * shutdown it adds the device's current total received and sent bytes to a stored running total.
 */
package com.milalix.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.ad.ToolDatabase;
import com.milalix.locker.common.util.PrefsHelper;

public class BootReceiver extends BroadcastReceiver { 
	public static boolean booted = false;

	@Override 
	public void onReceive(Context context, Intent intent) { 
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) { 
			booted = true;
			context.startService(new Intent(context, MyLockScreenService.class));
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// substring(8) strips the "package:" scheme of the data URI, leaving the bare
				// package name.
				String packageName = intent.getDataString().substring(8); 			
				
			    ToolDatabase toolDb = ToolDatabase.getInstance(MainApp.instance.getApplicationContext());
				toolDb.deleteTool(packageName);
			}		
			
			final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			final String appname = intent.getDataString().substring(8);
			if (!replacing) {
				if ("com.milalix".equals(appname)) {
					
					context.stopService(new Intent(context, MyLockScreenService.class));
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			long lastTraffic = PrefsHelper.getLong("trafficCount");
			
			long nowTraffic = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			PrefsHelper.putLong("trafficCount", lastTraffic + nowTraffic);
		}
	} 
}

/*
 * Caches one launcher row's icon and name views so SelectLauncherAdapter can fill a recycled row
 * without finding them again.
 */
package com.milalix.locker.clientapp;

import android.widget.ImageView;
import android.widget.TextView;

//为了增加效率，使ListView能快速滚动，那么需要将已经inflate的view缓存起来，下次直接显示出来，这样程序就无须每次都inflate出来view了，提升了程序的效率
public final class LauncherViewHolder {
	public ImageView icon;
	public TextView nameView;
	
	final SelectLauncherListView listView;
	
	public LauncherViewHolder(SelectLauncherListView listView) {
		this.listView = listView;
	}
}

/*
 * Lists the launchers held in SelectLauncherListView.launchers, where each entry is a Map with an
 * icon Drawable under "icon" and a name String under "name". Rows are inflated once and then
 * recycled, with their views found again through a LauncherViewHolder kept as the row's tag.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;

import java.util.Map;

public final class SelectLauncherAdapter extends BaseAdapter {
	
	final SelectLauncherListView listView;
	private LayoutInflater inflater;
	
	public SelectLauncherAdapter(SelectLauncherListView listView, Context context) {
		this.listView = listView;
		inflater = LayoutInflater.from(context);
	}
	
	public final int getCount() {
		
		return listView.launchers.size();
	}
	
	public final Object getItem(int position) {

		return listView.launchers.get(position);
	}
	
	public final long getItemId(int position) {
		
		// The row position doubles as its id.
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		LauncherViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its views
		// cached in its tag; otherwise the tag gives them back.
		if (convertView == null) {
			holder = new LauncherViewHolder(listView);
			convertView = inflater.inflate(R.layout.select_launcher_item,null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (LauncherViewHolder)convertView.getTag();
		}
		// Data is bound on every call, for fresh and recycled rows alike, so a reused row never
		// keeps the previous launcher's icon or name.
		holder.icon.setBackgroundDrawable((Drawable)((Map)listView.launchers.get(position)).get("icon"));
		holder.nameView.setText((String)((Map)listView.launchers.get(position)).get("name"));
		
		return convertView;

	}
}

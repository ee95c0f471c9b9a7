/*
 * Lists every activity that answers the home intent, except those of the com.milalix.locker
 * package, and lets the user pick one. onCreate turns each match into a map with the keys name,
 * icon, packagename and activityname, keeps the list in launchers and attaches a
 * SelectLauncherAdapter built with this activity as both arguments. A tap writes the chosen
 * entry's package, activity and label to PrefsHelper and closes the screen.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milalix.locker.R;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLauncherListView extends TopBarActivity implements
		AdapterView.OnItemClickListener {
	
	private ListView listView;
	private SelectLauncherAdapter adapter;
	private int selectedIndex = -1;
	/**
	 * Holds the maps built in onCreate; it stays null until onCreate has run.
	 */
	List launchers;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_launcher);
		
		initTopBar("选择桌面", null);

		listView = (ListView) this.findViewById(R.id.my_list);

		List list = new ArrayList();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Flags 0 returns all matching home activities, not only the default one.
		List<ResolveInfo> homeApps = getPackageManager().queryIntentActivities(
				intent, 0);
		for (int i = 0; i < homeApps.size(); i++) {
			ResolveInfo applicationInfo = homeApps.get(i);
			String packageName = applicationInfo.activityInfo.packageName;
			//过滤掉自己
			if (!TextUtils.equals("com.milalix.locker", packageName)) {
				Map map = new HashMap();
				map.put("name",
						applicationInfo.activityInfo.loadLabel(getPackageManager()).toString());
				map.put("icon",
						applicationInfo.activityInfo.loadIcon(getPackageManager()));
				map.put("packagename", applicationInfo.activityInfo.packageName);
				map.put("activityname", applicationInfo.activityInfo.name);
				list.add(map);
			}
			// Runs for every match, including the excluded own package, so the log shows every
			// home activity found.
			Log.d("SelectLauncherListView",
					"launcher packageName: " + applicationInfo.activityInfo.packageName
						+ " ;name: "+applicationInfo.activityInfo.name+" ;icon: "+applicationInfo.activityInfo.icon);
		}

		launchers = list;

		adapter = new SelectLauncherAdapter(this, this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is cast to Map and read with the same keys written in onCreate; the three
		// values are stored under the go_to_* keys before the screen closes.
		Map info = (Map) adapter.getItem(position);

		PrefsHelper.putString("go_to_package_name", (String) info.get("packagename")) ;
		PrefsHelper.putString("go_to_activity_name", (String) info.get("activityname")) ;
		PrefsHelper.putString("go_to_label_name", (String) info.get("name")) ;
		
		finish();
	}
}

/*
 * Lets the user pick one profile value from a list. The type extra (1, 2 or 3) minus one selects
 * the title and options for gender, age or residence. Gender options are fixed, while age and
 * residence labels come from the lock config profile. On back, the chosen label is returned under
 * "gender", "birth" or "address" with result code type, which UserInfoActivity compares with its
 * record. With no selection, no result is set.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.AgesItem;
import com.milalix.locker.common.bean.LockConfigProfile;
import com.milalix.locker.common.bean.ProvinceItem;
import com.milalix.locker.common.util.LockConfigXmlHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModify extends TopBarActivity {

	private ListView listView;
	private SharedPreferences prefs;
	private String[] titles = {"性别","年龄","居住地"};
	private String[] genderNames = {"男","女"};
	private String[] agesNames;
	private String[] addressNames;
	List list;
	int type;
	OptionAdapter adapter;

	/**
	 * Returns null when the config fails to load or has no age list. Labels keep the list's order,
	 * so adapter positions index straight into them.
	 */
	private static String[] loadAgesNames(Context context) {
		String[] agesNames = null;
		LockConfigProfile config = null;
		try {
			config = LockConfigXmlHelper.loadLockConfigProfile(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<AgesItem> ages = null;
		if (config != null)
			ages = config.agesCode;
		if (ages != null) {
			int i = 0;
			agesNames = new String[ages.size()];
			for (AgesItem item : ages) {
				agesNames[i++] = item.ageValue;
			}
		}
		return agesNames;
	}

	/**
	 * Builds residence labels the same way as loadAgesNames, from provinceValue, and also returns
	 * null when the config or list is missing.
	 */
	private static String[] loadAddressNames(Context context) {
		String[] addressNames = null;
		LockConfigProfile config = null;
		try {
			config = LockConfigXmlHelper.loadLockConfigProfile(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<ProvinceItem> address = null;
		if (config != null)
			address = config.addressCode;
		if (address != null) {
			int i = 0;
			addressNames = new String[address.size()];
			for (ProvinceItem item : address) {
				addressNames[i++] = item.provinceValue;
			}
		}
		return addressNames;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_info);
		prefs = getSharedPreferences("account_data", 0);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Type 2 from UserInfoActivity becomes index 1 here, which selects the age title and list.
		type = bundle.getInt("type") - 1;
		
		initTopBar(titles[type], null);
		addressNames = loadAddressNames(getApplicationContext());
		agesNames = loadAgesNames(getApplicationContext());
		
		listView = (ListView) this.findViewById(R.id.listview_province_detail);
		list = new ArrayList();
		if (type == 0) {
			adapter = new OptionAdapter(this, genderNames);
			listView.setAdapter(adapter);
		}
		if (1 == type) {
			adapter = new OptionAdapter(this, agesNames);
			listView.setAdapter(adapter);
		}
		if (2 == type) {
			adapter = new OptionAdapter(this, addressNames);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new ItemSelectListener(this));
	}

	@Override
	public final void back() {
		int pos = adapter.getSelectedPosition();
		
		// Position -1 means nothing was picked. The screen then finishes without setResult, and
		// the caller keeps its current value.
		if (pos != -1) {
			if (0 == type) {
				Intent gender = new Intent();
				gender.putExtra("gender", genderNames[pos]);
				this.setResult(1, gender);
			}
			if (1 == type) {
				Intent age = new Intent();
				age.putExtra("birth", agesNames[pos]);
				this.setResult(2, age);
			}
			if (2 == type) {
				Intent address = new Intent();
				address.putExtra("address", addressNames[pos]);
				this.setResult(3, address);
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the selection through back() before the default handling runs.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

/*
 * Lets the user choose no lock, a pattern lock or a digit lock. onResume reads current_pwd_type
 * from PrefsHelper (1 digit, 2 pattern, anything else none) and checks the matching radio.
 * Choosing none clears the type and the stored password at once. Choosing pattern or digit starts
 * the matching setup activity in set mode. The radio shown after returning comes from onResume, so
 * a setup left without saving reverts to the previous choice.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.milalix.locker.R;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

public class SettingSecurityActivity extends TopBarActivity implements View.OnClickListener {
	private Context appContext;
	private Activity activity;
	private RadioButton noneRadio, patternRadio, digitRadio;
	private RelativeLayout noneItem, patternItem, digitItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locker_setting_security);

		appContext = getApplicationContext();
		activity = this;
		
		initTopBar(R.string.change_lock, null);

		// 无锁屏
		noneItem = (RelativeLayout) findViewById(R.id.item_none);
		// 图案锁屏
		patternItem = (RelativeLayout) findViewById(R.id.item_pattern_pwd);
		// 密码锁屏
		digitItem = (RelativeLayout) findViewById(R.id.item_digit_pwd);
		// 无锁屏radio
		noneRadio = (RadioButton) findViewById(R.id.radio_none);
		// 图案锁屏radio
		patternRadio = (RadioButton) findViewById(R.id.radio_pattern);
		// 密码锁屏radio
		digitRadio = (RadioButton) findViewById(R.id.radio_digit);

		noneItem.setOnClickListener(this);
		patternItem.setOnClickListener(this);
		digitItem.setOnClickListener(this);

		// The radios are not clickable, so taps land on the rows, which carry the listener; in
		// onClick the radio ids share cases with their rows.
		noneRadio.setClickable(false);
		patternRadio.setClickable(false);
		digitRadio.setClickable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, including after a pattern or digit setup closes.
		int pwdType = PrefsHelper.getInt("current_pwd_type", 0);
		if(pwdType == 1){//密码
			noneRadio.setChecked(false);
			patternRadio.setChecked(false);
			digitRadio.setChecked(true);
		}else if(pwdType == 2){//图案
			noneRadio.setChecked(false);
			patternRadio.setChecked(true);
			digitRadio.setChecked(false);
		}else//This is none
		{
			noneRadio.setChecked(true);
			patternRadio.setChecked(false);
			digitRadio.setChecked(false);
		}

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_none:
		case R.id.radio_none:
			// Removing the lock takes effect immediately, with no confirmation.
			PrefsHelper.putInt("current_pwd_type", 0);
			PrefsHelper.putString("current_pwd", "");
			
			noneRadio.setChecked(true);
			patternRadio.setChecked(false);
			digitRadio.setChecked(false);
			break;
		case R.id.item_pattern_pwd:
		case R.id.radio_pattern:
			// Checked only for display until onResume syncs it with the stored type again.
			noneRadio.setChecked(false);
			patternRadio.setChecked(true);
			digitRadio.setChecked(false);
			Intent patternPwdIntent = new Intent(activity, SetPatternLockActivity.class);
			patternPwdIntent.putExtra("isSetGraphPwd", true);
			startActivity(patternPwdIntent);
			break;
		case R.id.item_digit_pwd:
		case R.id.radio_digit:
			noneRadio.setChecked(false);
			patternRadio.setChecked(false);
			digitRadio.setChecked(true);
			Intent digitPwdIntent = new Intent(activity, SetDigitPwdLockActivity.class);
			digitPwdIntent.putExtra("isSetDigitPwd", true);
			startActivity(digitPwdIntent);
			break;
		default:
			break;
		}
	}

}

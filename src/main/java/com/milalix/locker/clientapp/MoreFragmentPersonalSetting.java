/*
 * Personal settings screen with five clickable rows. onCreate binds this activity as the listener
 * of each row and draws the two switch images from the stored "is_sound_on" and "is_notify_hide"
 * flags, both read as true when unset. onClick opens the home setting screen, shows an HTML-styled
 * dialog about the system lock with PersonalSettingCallback, or flips one of the two flags and
 * redraws its image from the stored value.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milalix.locker.R;
import com.milalix.locker.common.util.Callback;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

public class MoreFragmentPersonalSetting extends  TopBarActivity implements View.OnClickListener {

	/**屏蔽系统锁屏*/
	private RelativeLayout systemLockLayout;
	/**自主定义锁屏*/
	private RelativeLayout defineUnlockLayout;
	/**锁屏即回主屏*/
	private RelativeLayout lockHomeLayout;
	/**解锁声音开关*/
	private RelativeLayout unlockSoundLayout;
	/**隐藏应用通知提示*/
	private RelativeLayout hideNotificationLayout;
	
	/** 提示音切换按钮 */
	private ImageView soundSwitch;
	/** 通知提示音切换按钮 */
	private ImageView notifySwitch;
	/**
	 * Application context, set in onCreate.
	 */
	private Context context;
	private Activity activity;
	
	/**
	 * Built at field initialisation with this activity; used as the callback of the system lock
	 * dialog.
	 */
	private Callback systemLockListener = new PersonalSettingCallback(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 锁屏即回主屏设置界面
		case R.id.lay_lock_home:
			startActivity(new Intent(this,MoreFragmentHomeSetting.class));
			break;
		case R.id.lay_off_system_lock:
			String systemLockTitle = (String) getText(R.string.text_settings_personalized_systemlock);
			String systemLockMessage = "若要防止双重锁屏，请在\"系统设置->安全->屏幕锁定\"中选择\"<font color=\"#f9972d\">无</font>\"或者\"<font color=\"#f9972d\">不锁屏</font>\"";
			// Html.fromHtml turns the font tags into colored spans that the dialog shows.
			Spanned spanned = Html.fromHtml(systemLockMessage);
			DialogHelper.showTwoButtonDialog(this,
					(String) getText(R.string.text_settings_systemlock_ok),
					(String) getText(R.string.dialog_exit_cancle),
					systemLockTitle, spanned,
					systemLockListener);
			
			break;
		case R.id.lay_unlock_sound:
			// Toggle: read with default true, store the negation, then read again to pick the
			// image; an unset flag reads true, stores false and shows switch_off.
			boolean on = PrefsHelper.getBoolean("is_sound_on", true);
			PrefsHelper.putBoolean("is_sound_on", !on);
			if(PrefsHelper.getBoolean("is_sound_on", true)){
				soundSwitch.setImageResource(R.drawable.switch_on);
			} else {
				soundSwitch.setImageResource(R.drawable.switch_off);
			}
			break;
		case R.id.lay_hide_notification:
			// This reuses the `on` variable declared in the sound case, which is legal because
			// both cases share the switch's scope. An unset "is_notify_hide" is read here as
			// true, as the screen shows it.
			on = PrefsHelper.getBoolean("is_notify_hide", true);
			PrefsHelper.putBoolean("is_notify_hide", !on);
			if(PrefsHelper.getBoolean("is_notify_hide", true)){
				notifySwitch.setImageResource(R.drawable.switch_on);
			} else {
				notifySwitch.setImageResource(R.drawable.switch_off);
			}
			break;
		default:
			break;

		}
		
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment_personal_setting);
		context = getApplicationContext();
		activity = this;
		initTopBar(R.string.personal_setting, null);
		// init views
		lockHomeLayout = (RelativeLayout) findViewById(R.id.lay_lock_home);
		systemLockLayout = (RelativeLayout) findViewById(R.id.lay_off_system_lock);
		defineUnlockLayout = (RelativeLayout) findViewById(R.id.lay_define_unlock);
		unlockSoundLayout = (RelativeLayout) findViewById(R.id.lay_unlock_sound);
		hideNotificationLayout = (RelativeLayout) findViewById(R.id.lay_hide_notification);
		lockHomeLayout.setOnClickListener(this);
		systemLockLayout.setOnClickListener(this);
		// This row gets a listener, but onClick has no case for its id, so a tap falls to default.
		defineUnlockLayout.setOnClickListener(this);
		unlockSoundLayout.setOnClickListener(this);
		hideNotificationLayout.setOnClickListener(this);
		soundSwitch = (ImageView) findViewById(R.id.iv_unlock_sound);
		notifySwitch = (ImageView)findViewById(R.id.iv_hide_notification);
		// Uses the same true default as onClick, so the first toggle turns the image shown here
		// into its opposite.
		if(PrefsHelper.getBoolean("is_sound_on", true)){
			soundSwitch.setImageResource(R.drawable.switch_on);
		} else {
			soundSwitch.setImageResource(R.drawable.switch_off);
		}
		if(PrefsHelper.getBoolean("is_notify_hide", true)){
			notifySwitch.setImageResource(R.drawable.switch_on);
		} else {
			notifySwitch.setImageResource(R.drawable.switch_off);
		}
	}
	
	  @Override
	  protected void onDestroy() {
	    finish();
	    super.onDestroy();
	  }

	
	  @Override
	  protected void onPause() {
	    super.onPause();
	  }

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // back() runs and the key still reaches super.onKeyDown, since this returns the super
	    // result.
	    if (KeyEvent.KEYCODE_BACK == keyCode)
	      back();
	    return super.onKeyDown(keyCode, event);
	  }

}

/*
 * Runs the settings screen of the lock screen client, where preferences read through PrefsHelper
 * decide the switch images, row visibility and badges in onCreate and again in onResume. Each
 * tappable row registered in onCreate routes to onClick, which flips a preference, opens another
 * screen, shares text or starts a version check. Choosing a wallpaper takes two steps: a camera
 * (request 9) or gallery (request 10) result goes to cropImage, which starts a crop (request 11)
 * into picDir, and onActivityResult then stores that file as the default wallpaper. Version check
 * results pass through onVersionChecked into static UiState fields, which onSaveInstanceState and
 * onCreate carry across recreation.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.UserInfo;
import com.milalix.locker.common.bean.VersionInfo;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.http.SilentRequestTask;
import com.milalix.locker.common.util.AccountUtil;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.LocalStorage;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity despite its name, and the click listener for every row wired in onCreate; onClick
 * tells them apart by view id, while the back button has its own listener.
 */
public class MoreFragment extends Activity implements OnClickListener {
	private RelativeLayout accountSettingLayout, pushContentLayout,
			personalizedLayout, defaultLockLayout, softwareShareLayout,
			contactUsLayout;
	private RelativeLayout updateLayout, feedbackLayout, pinLockLayout;
	/**
	 * The refresh-method and image-source rows are hidden while the lock screen is disabled, and
	 * they slide out or back in when it is toggled.
	 */
	LinearLayout refreshMethodLayout, getimgMethodLayout;
	private RelativeLayout enableLockerLayout;
	private ImageView backButton, lockSwitch, wifiSwitch, autoGetimgSwitch;
	private TextView accountSettingText;
	private TextView updateVersionText, notLoginText;
	ImageView userPic;
	private ImageView pushContentSwitch;
	/**
	 * Avatar size in dp; dp2px converts it to the pixel size that toRoundBitmap scales to.
	 */
	private int headSize = 36;
	/**
	 * 1 means no usable version result has arrived yet; onVersionChecked sets 2 when the result
	 * has no download url and 3 when it has one.
	 */
	int updateState = 1;
	TextView updateText;

	String versionText = "";
	String titleText = "";
	int pageState = 0;
	String updateUrl = "";
	String updateContent = "";
	String updateChannel = "";
	BaseResult baseResult = null;

	/**
	 * Resolved once per instance; camera output, crop output and the TEMP cleanup in
	 * onActivityResult all use this directory.
	 */
	String picDir = ImageStorage.getPictureDir();
	/**
	 * Created lazily by cropImage and nulled by releaseMediaScanner, so the next crop builds a new
	 * connection.
	 */
	MediaScannerConnection mediaScanner = null;
	Bitmap headBitmap;
	Context context;
	private View updateLayoutBg, accountSetLayout;

	/**
	 * Shows or clears the "New" badge on the update row from LocalStorage.resetState; runs in both
	 * onCreate and onResume, so the badge follows that flag each time the screen returns.
	 */
	private void refreshUpdateBadge() {
		if (LocalStorage.resetState) {
			updateLayoutBg.setBackgroundResource(R.drawable.new_bg);
			updateText.setText("New");
			updateText.setTextColor(Color.WHITE);
		} else {
			updateLayoutBg.setBackgroundDrawable(null);
			updateText.setText("");
		}
	}

	/**
	 * Kept after the first no-network toast; later taps swap a fresh view into this instance and
	 * show it again instead of creating another toast.
	 */
	Toast toast;
	/**
	 * Read when request 9 returns; it must name the camera output file inside picDir.
	 */
	String pictureFileName;
	/**
	 * Set only by cropImage; the request-11 branch needs it non-null before it reads the cropped
	 * image.
	 */
	private Uri cropOutputUri = null;
	/**
	 * Timestamped crop file name of the form PAPER_<millis>.png, so each crop writes a new file in
	 * picDir.
	 */
	private String paperFileName;

	/**
	 * Starts the system crop activity for the given image, returning at once on null, and writes a
	 * PNG into picDir; the result comes back to onActivityResult as request 11.
	 */
	private void cropImage(Uri imageUri) {
		if (imageUri == null || "".equals(imageUri)) {
			return;
		}
		MediaScanListener sl = new MediaScanListener(
				MoreFragment.this);
		if (mediaScanner == null) {
			mediaScanner = new MediaScannerConnection(context, sl);
		}
		// Connects on every call, including when the connection object is reused.
		mediaScanner.connect();
		String uriStr = imageUri.toString();
		System.out.println(uriStr + "---------0--");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the screen size, so the crop has the display's shape; for
		// example a 1080x1920 screen gives aspectX 1080 and aspectY 1920.
		Display display = getWindowManager().getDefaultDisplay();
		int screenW = display.getWidth();
		int screenH = display.getHeight();
		intent.putExtra("aspectX", screenW);
		intent.putExtra("aspectY", screenH);

		paperFileName = "PAPER_" + System.currentTimeMillis() + ".png";
		// The file name is stored before the crop starts, and the request-11 branch stores it
		// again after the crop finishes.
		PrefsHelper.putString("image_fileName", paperFileName);
		cropOutputUri = Uri.fromFile(new File(picDir, paperFileName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		// With return-data false the crop result is the file at EXTRA_OUTPUT, not a bitmap in the
		// result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		startActivityForResult(intent, 11);
	}

	// Applies the result of a version check to the update state and label.
	static void onVersionChecked(MoreFragment fragment, BaseResult result) {
		// Only a VersionInfo with state 0 or -203 changes updateState; any other result leaves the
		// earlier value unchanged.
		if (result != null
				&& (result.getStateId() == 0 || result.getStateId() == -203)
				&& result instanceof VersionInfo) {
			VersionInfo versionResult = (VersionInfo) result;
			if (versionResult.url != null && !versionResult.url.equals("")) {
				fragment.updateState = 3;
				fragment.updateUrl = versionResult.url;
				fragment.updateContent = versionResult.description;
				fragment.updateChannel = versionResult.clientVersion;
			} else {
				fragment.updateState = 2;
			}
		}
		// The error toast appears only while the state is still 1; once an earlier call has set 2
		// or 3, a later bad result shows nothing.
		if (fragment.updateState == 1) {
			CommonUtils.showToast(fragment.context, 0,
					"检查版本出错,请手工检测版本", Gravity.BOTTOM);
		}
		// onSaveInstanceState persists these UiState fields and onCreate restores them.
		UiState.moreVersionChecked = true;
		UiState.moreCheckState = fragment.updateState;
		UiState.moreUrl = fragment.updateUrl;
		UiState.moreContent = fragment.updateContent;
		// State 1 leaves the label as it was.
		switch (fragment.updateState) {
		case 2:
			fragment.updateText.setText(R.string.text_noneedupdata);
			break;
		case 3:
			fragment.updateText.setText(R.string.text_needupdata);
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the bundled default head and rounds it to headSize dp.
	 */
	private void setDefaultHead() {
		Bitmap headBitmapBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_head);
		Bitmap keepHead = CommonUtils.toRoundBitmap(headBitmapBg,
				CommonUtils.dp2px(this, headSize));
		userPic.setImageBitmap(keepHead);
	}

	/**
	 * Shows the default head first; if a stored avatar exists, it is rounded into headBitmap and
	 * message 0 is sent to the handler.
	 */
	final void loadHeadImage() {
		setDefaultHead();
		Bitmap photoBitmap = ImageStorage.getAvatarBitmap(context);
		if (photoBitmap != null) {
			headBitmap = CommonUtils.toRoundBitmap(photoBitmap,
					CommonUtils.dp2px(this, headSize));
			handler.sendEmptyMessage(0);
		} else {
			setDefaultHead();
		}
	}

	/**
	 * Built at field init with this activity; onClick also passes it to fetchUserInfo.
	 */
	private Handler handler = new MoreFragmentHandler(MoreFragment.this);

	static void releaseMediaScanner(MoreFragment fragment) {
		fragment.mediaScanner = null;
	}

	/**
	 * A cancel for any request code deletes files in picDir whose path contains TEMP. Otherwise
	 * request 9 (camera file) and 10 (picked Uri) go on to cropImage, and request 11 saves the
	 * crop as the wallpaper.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent imageReturnIntent) {
		String logStr = "requestCode: " + requestCode + "  resultCode: "
				+ resultCode;
		if (resultCode == Activity.RESULT_CANCELED) {
			File tmpPicdirFile = new File(picDir);
			if (tmpPicdirFile.exists()) {
				for (File pic : tmpPicdirFile.listFiles()) {
					if (pic.getAbsolutePath().contains("TEMP")) {
						pic.delete();
					}
				}
			}
		} else {
			if (requestCode == 9) {
				File dstFile = new File(picDir, pictureFileName);
				logStr = "get img[" + dstFile + "], exists="
						+ dstFile.exists();
				// Announces the new camera file with both picture broadcasts before it is sent to
				// the crop.
				context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE",
						Uri.fromFile(dstFile)));
				context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE",
						Uri.fromFile(dstFile)));
				cropImage(Uri.fromFile(dstFile));
			}

			// A gallery pick needs the returned Intent, whose data Uri is the chosen image.
			if (requestCode == 10
					&& imageReturnIntent != null) {
				Uri pickFileUri = imageReturnIntent.getData();
				cropImage(pickFileUri);
			}

			// Crop finished: store the result as the lock screen wallpaper
			if (requestCode == 11 && cropOutputUri != null) {
				PrefsHelper.putString("image_fileName",
						paperFileName);
				// The decode only checks that the crop produced a readable image; if it throws, bm
				// stays null and no wallpaper preference is written.
				Bitmap bm = null;
				try {
					bm = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), cropOutputUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bm != null) {
					File defTPaperFile = new File(picDir, paperFileName);
					// The stored path is picDir + "/" + name; lay_default_lock_setting later
					// checks that this file exists to choose between the picker dialog and
					// MoreFragmentSetLockPaper.
					if (defTPaperFile.exists()) {
						PrefsHelper.putString(
								"default_paper_url", picDir
										+ "/" + paperFileName);
						PrefsHelper.putBoolean(
								"is_default_paper_mode", true);
						CommonUtils.showToast(
								MoreFragment.this,
								1,
								"锁屏壁纸设置成功",
								Gravity.BOTTOM);
					}
				}

				// TEMP files are cleared after every finished crop, whether or not the wallpaper
				// was saved.
				File tmpPicdirFile = new File(picDir);
				if (tmpPicdirFile.exists()) {
					for (File pic : tmpPicdirFile.listFiles()) {
						if (pic.getAbsolutePath().contains("TEMP")) {
							pic.delete();
						}
					}
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Online, a missing or false is_eaccount_login starts an account refresh, while a
		// logged-in user has info fetched through the handler. Offline, a logged-in user sees
		// cached UserInfo, serialized into a Bundle under "userInfo" and sent as extra "uInfo".
		case R.id.lay_account_setting:
			AccountUtil ita = AccountUtil.getInstance(context,
					MoreFragment.this);
			if (NetworkUtil.isNetworkConnected(context)) {
				if (!PrefsHelper.contains("is_eaccount_login")) {
					AccountUtil.getInstance(context,
							MoreFragment.this).refresh(true);
				} else if (!PrefsHelper.getBoolean(
						"is_eaccount_login", false)) {
					AccountUtil.getInstance(context,
							MoreFragment.this).refresh(true);
				} else {
					ita.fetchUserInfo(handler);
				}
			} else {
				if (PrefsHelper.getBoolean("is_eaccount_login",
						false)) {

					UserInfo userInfo = AccountUtil.loadUserInfo();
					intent = new Intent(MoreFragment.this,
							UserInfoActivity.class);
					Bundle ui = new Bundle();
					ui.putSerializable("userInfo", userInfo);
					intent.putExtra("uInfo", ui);
					startActivity(intent);
				} else {
					if (toast != null) {
						View noitem_toast = CommonUtils
								.createToastView(
										MoreFragment.this,
										2,
										getResources().getString(
												R.string.account_no_network));
						toast.setView(noitem_toast);
						toast.show();
					} else {
						toast = CommonUtils.showToast(
								MoreFragment.this,
								2,
								getResources().getString(
										R.string.account_no_network),
								Gravity.BOTTOM);
					}
				}
			}
			break;
		case R.id.enable_locker:
			// Defaults to true, so a missing preference counts as enabled.
			boolean isLaunchLock = PrefsHelper.getBoolean("is_launch_lockscreen", true);
			Animation imageRowAnimation;
			if (isLaunchLock) {
				lockSwitch.setImageResource(R.drawable.switch_off);
				// Slides a row right by its own width (0 to 1.0 RELATIVE_TO_SELF on x); fillAfter
				// keeps it there. The refresh row takes 700 ms against 500 ms for the image row.
				imageRowAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				imageRowAnimation.setDuration(500);
				imageRowAnimation.setFillAfter(true);

				Animation refreshRowAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				refreshRowAnimation.setDuration(700);
				refreshRowAnimation.setFillAfter(true);
				refreshMethodLayout.startAnimation(refreshRowAnimation);
				getimgMethodLayout.startAnimation(imageRowAnimation);
				refreshRowAnimation.setAnimationListener(new MoreFragmentAnimationListener(
						MoreFragment.this));

				pushContentSwitch
						.setImageResource(R.drawable.ic_push_content_gray);
				pushContentLayout.setClickable(false);
				// On disable, the preference is written after the animations start; on enable, it
				// is written before the service starter thread runs.
				PrefsHelper.putBoolean("is_launch_lockscreen", false);
			} else {
				PrefsHelper.putBoolean("is_launch_lockscreen", true);
				new Thread(new LockServiceStarter(this)).start();
				lockSwitch.setImageResource(R.drawable.switch_on);
				// The reverse slide, from 1.0 of its width back to 0; both rows are made VISIBLE
				// here because onCreate hides them with GONE when the lock screen starts disabled.
				imageRowAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				imageRowAnimation.setDuration(500);
				imageRowAnimation.setFillAfter(true);

				Animation refreshRowAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				refreshRowAnimation.setDuration(700);
				refreshRowAnimation.setFillAfter(true);

				refreshMethodLayout.startAnimation(refreshRowAnimation);
				getimgMethodLayout.startAnimation(imageRowAnimation);
				refreshMethodLayout.setVisibility(View.VISIBLE);
				getimgMethodLayout.setVisibility(View.VISIBLE);

				pushContentSwitch.setImageResource(R.drawable.ic_push_content);
				pushContentLayout.setClickable(true);
			}

			// Both branches report the new state, read back from preferences, to the server
			// through SilentRequestTask.
			JSONObject ssJson = RequestUtils.buildBaseJson();
			try {
				ssJson.put("state", PrefsHelper.getBoolean("is_launch_lockscreen", true));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			List srParams = RequestUtils.buildParams(ssJson);
			JsonResultHandler srHandler = new JsonResultHandler(MoreFragment.this);
			SilentRequestTask srTask = new SilentRequestTask(srHandler, srParams);
			String[] srArgs = new String[] { "http://api.lockscreen.example:8080/?m=Reported&a=ReportedServiceState" };

			srTask.execute(srArgs);
			break;
		case R.id.ll_getimg_method:
			// The key is used as spelled. Switching to auto also turns off default-wallpaper mode:
			// false becomes auto with default paper off, while true becomes manual and leaves
			// default paper as it was.
			boolean isAutoGetImgMode = PrefsHelper.getBoolean("is_aouto_mode", false);
			if (!isAutoGetImgMode) {
				PrefsHelper.putBoolean("is_default_paper_mode", false);
			}
			PrefsHelper.putBoolean("is_aouto_mode", !isAutoGetImgMode);
			if (isAutoGetImgMode) {
				autoGetimgSwitch.setImageResource(R.drawable.switch_manual);
			} else {
				autoGetimgSwitch.setImageResource(R.drawable.switch_auto);
			}
			break;
		case R.id.ll_refresh_method:
			// push_in_3g defaults to true, and true shows switch_off, so the only-WiFi switch
			// appears on only when 3G push is off.
			PrefsHelper.putBoolean("push_in_3g", !PrefsHelper.getBoolean("push_in_3g", true));
			if (PrefsHelper.getBoolean("push_in_3g", true)) {
				wifiSwitch.setImageResource(R.drawable.switch_off);
			} else {
				wifiSwitch.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.lay_default_lock_setting:
			String defaultUrl = PrefsHelper.getString("default_paper_url", null);
			if (defaultUrl == null || (!(new File(defaultUrl)).exists())) {
				DialogHelper.showAlertDialog(this, getResources()
						.getString(R.string.local_pic), getResources()
						.getString(R.string.take_photo), getResources()
						.getString(R.string.choose_pic),
						new PhotoPickerCallback(MoreFragment.this))
						.setCancelable(true);
			} else {
				intent = new Intent(context, MoreFragmentSetLockPaper.class);
				startActivity(intent);
			}
			break;
		case R.id.lay_push_content_setting:
			// Does nothing while the lock screen is disabled, matching the setClickable(false)
			// applied to this row.
			if (PrefsHelper.getBoolean("is_launch_lockscreen", true)) {
				intent = new Intent(context,
						MoreFragmentSetPushContent.class);
				startActivity(intent);
			}
			break;
		case R.id.lay_settings_personalized:
			intent = new Intent(context, MoreFragmentPersonalSetting.class);
			startActivity(intent);
			break;
		case R.id.lay_pin_lock_setting:
			// Type 1 opens digit-password setup, 2 opens pattern setup, and anything else,
			// including the default 0, opens the security settings.
			int lockPwdType = PrefsHelper.getInt("current_pwd_type",
					0);
			if (lockPwdType == 1) {
				intent = new Intent(context, SetDigitPwdLockActivity.class);
				startActivity(intent);
			} else if (lockPwdType == 2) {
				intent = new Intent(context, SetPatternLockActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(context, SettingSecurityActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.lay_updata:
			if (!NetworkUtil.isNetworkConnected(context)) {
				CommonUtils.showToast(context, 2,
						"请连接网络进行检测", Gravity.BOTTOM);
				return;
			}
			// When LocalStorage reports verified and not uploading, a toast replaces the update
			// screen.
			if (LocalStorage.verified && !LocalStorage.uploading) {
				CommonUtils.showToast(context, 2,
						"已经是最新版本，无需更新.", Gravity.BOTTOM);
				return;
			}
			intent = new Intent(context, MoreFragmentUpdata.class);
			startActivity(intent);
			break;
		case R.id.lay_feedback:
			intent = new Intent(context, MoreFragmentFeedback.class);
			startActivity(intent);
			break;
		case R.id.lay_software_share:
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("text/plain");
			mailIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"我正在用一款有美图有内容，能赚话费的锁屏app#划度锁屏#"
									+ getResources().getString(
											R.string.text_app_download_address));
			// NEW_TASK is set on the share Intent itself; the chooser lists the apps that accept
			// plain text.
			mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(mailIntent, "分享"));
			break;
		case R.id.lay_contact_us:
			intent = new Intent(context, MoreFragmentAboutUs.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment);
		// The application context is used for intents, toasts and the media scanner in this class.
		context = getApplicationContext();
		accountSettingLayout = (RelativeLayout) findViewById(R.id.lay_account_setting);
		pushContentLayout = (RelativeLayout) findViewById(R.id.lay_push_content_setting);
		personalizedLayout = (RelativeLayout) findViewById(R.id.lay_settings_personalized);
		pinLockLayout = (RelativeLayout) findViewById(R.id.lay_pin_lock_setting);
		defaultLockLayout = (RelativeLayout) findViewById(R.id.lay_default_lock_setting);
		enableLockerLayout = (RelativeLayout) findViewById(R.id.enable_locker);
		updateLayout = (RelativeLayout) findViewById(R.id.lay_updata);
		feedbackLayout = (RelativeLayout) findViewById(R.id.lay_feedback);
		softwareShareLayout = (RelativeLayout) findViewById(R.id.lay_software_share);
		contactUsLayout = (RelativeLayout) findViewById(R.id.lay_contact_us);

		refreshMethodLayout = (LinearLayout) findViewById(R.id.ll_refresh_method);
		getimgMethodLayout = (LinearLayout) findViewById(R.id.ll_getimg_method);
		lockSwitch = (ImageView) findViewById(R.id.iv_isLaunch_lock);
		// All three switch images are forced to 77x28 dp.
		LayoutParams lockLp = lockSwitch.getLayoutParams();
		lockLp.width = CommonUtils.dp2px(MoreFragment.this, 77f);
		lockLp.height = CommonUtils.dp2px(MoreFragment.this, 28f);
		lockSwitch.setLayoutParams(lockLp);

		userPic = (ImageView) findViewById(R.id.more_user_pic);
		accountSettingText = (TextView) findViewById(R.id.more_account_setting);
		wifiSwitch = (ImageView) findViewById(R.id.iv_only_wifi);
		LayoutParams wifiLp = wifiSwitch.getLayoutParams();
		wifiLp.width = CommonUtils.dp2px(MoreFragment.this, 77f);
		wifiLp.height = CommonUtils.dp2px(MoreFragment.this, 28f);
		wifiSwitch.setLayoutParams(wifiLp);

		autoGetimgSwitch = (ImageView) findViewById(R.id.iv_auto_getimg);
		LayoutParams autoLp = autoGetimgSwitch.getLayoutParams();
		autoLp.width = CommonUtils.dp2px(MoreFragment.this, 77f);
		autoLp.height = CommonUtils.dp2px(MoreFragment.this, 28f);
		autoGetimgSwitch.setLayoutParams(autoLp);
		pushContentSwitch = (ImageView) findViewById(R.id.iv_push_content);

		/*
		 * 更新版本
		 */
		updateVersionText = (TextView) findViewById(R.id.tv_updataversion);
		updateLayoutBg = findViewById(R.id.update_lay);
		updateText = (TextView) findViewById(R.id.tv_updata);

		/**
		 * 账户登陆提醒
		 */
		accountSetLayout = findViewById(R.id.accountset_lay);
		notLoginText = (TextView) findViewById(R.id.tv_notlogin);
		// Marks the account row when not logged in; onResume repeats this check and also clears
		// the mark after login.
		if (!PrefsHelper.getBoolean("is_eaccount_login", false)) {
			accountSetLayout.setBackgroundResource(R.drawable.new_bg);
			notLoginText.setText("未登录");
			notLoginText.setTextColor(Color.WHITE);
		}
		refreshUpdateBadge();

		accountSettingLayout.setOnClickListener(this);
		enableLockerLayout.setOnClickListener(this);
		pushContentLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		softwareShareLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);
		personalizedLayout.setOnClickListener(this);
		defaultLockLayout.setOnClickListener(this);
		refreshMethodLayout.setOnClickListener(this);
		getimgMethodLayout.setOnClickListener(this);
		pinLockLayout.setOnClickListener(this);

		// Starting with the lock screen disabled hides both method rows and greys out push
		// content.
		if (!PrefsHelper.getBoolean("is_launch_lockscreen", true)) {
			lockSwitch.setImageResource(R.drawable.switch_off);
			refreshMethodLayout.setVisibility(View.GONE);
			pushContentSwitch
					.setImageResource(R.drawable.ic_push_content_gray);
			pushContentLayout.setClickable(false);
			getimgMethodLayout.setVisibility(View.GONE);
		}
		String wifiTag = "push_in_3g";
		// Only the off image is set here; when the preference is false the switch keeps the
		// layout's image.
		if (PrefsHelper.getBoolean(wifiTag, true)) {
			wifiSwitch.setImageResource(R.drawable.switch_off);
		}
		if (!PrefsHelper.getBoolean("is_aouto_mode", false)) {
			autoGetimgSwitch.setImageResource(R.drawable.switch_manual);
		} else {
			autoGetimgSwitch.setImageResource(R.drawable.switch_auto);
		}

		// The keys must match those written in onSaveInstanceState; restoring overwrites the
		// static UiState values.
		if (savedInstanceState != null) {
			UiState.moreHeaderAdded = savedInstanceState
					.getBoolean("MORE_isAddHeader");
			UiState.moreVersionChecked = savedInstanceState
					.getBoolean("MORE_isCheckVer");
			UiState.moreCheckState = savedInstanceState.getInt("MORE_checkState");
			UiState.moreChannelNo = savedInstanceState.getString("MORE_channelNO");
			UiState.moreVersion = savedInstanceState
					.getString("MORE_versionVal");

			UiState.moreUrl = savedInstanceState.getString("MORE_url");
			UiState.moreContent = savedInstanceState.getString("MORE_content");
		}
		// The avatar loads only when UiState.moreHeaderAdded is false.
		if (!UiState.moreHeaderAdded) {
			loadHeadImage();
		}

		backButton = (ImageView) findViewById(R.id.iv_more_back);
		backButton.setOnClickListener(new MoreFragmentClickListener(
				MoreFragment.this));
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the login and image-source preferences each time the activity comes to the
		// foreground.
		if (!PrefsHelper.getBoolean("is_eaccount_login", false)) {
			accountSetLayout.setBackgroundResource(R.drawable.new_bg);
			notLoginText.setText("未登录");
			notLoginText.setTextColor(Color.WHITE);
		} else {
			accountSetLayout.setBackgroundDrawable(null);
			notLoginText.setText("");
		}
		if (!PrefsHelper.getBoolean("is_aouto_mode", false)) {
			autoGetimgSwitch.setImageResource(R.drawable.switch_manual);
		} else {
			autoGetimgSwitch.setImageResource(R.drawable.switch_auto);
		}
		refreshUpdateBadge();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("MORE_isAddHeader", UiState.moreHeaderAdded);
		outState.putBoolean("MORE_isCheckVer", UiState.moreVersionChecked);
		outState.putInt("MORE_checkState", UiState.moreCheckState);
		outState.putString("MORE_versionVal", UiState.moreVersion);

		outState.putString("MORE_channelNO", UiState.moreChannelNo);

		outState.putString("MORE_url", UiState.moreUrl);
		outState.putString("MORE_content", UiState.moreContent);
	}

}

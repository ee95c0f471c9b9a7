/*
 * Shows and edits the user's profile: nickname, masked phone, gender, age, address and avatar.
 * loadUserInfo fills the views from the record in the launching intent, or else from stored
 * account data, then starts an avatar loader thread. Editor results with codes 1 to 4 update the
 * record and set infoChanged. Camera (request 5) or gallery (request 6) images go through a crop
 * (request 7) whose bitmap becomes pendingPhoto. Nothing is sent until back: a new photo is
 * written to a temp JPEG and uploaded, onResult stores the returned URL and then uploads the
 * record, while text-only changes are uploaded directly.
 */
package com.milalix.locker.clientapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.UserInfo;
import com.milalix.locker.common.util.AccountUtil;
import com.milalix.locker.common.util.CacheLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.ResultCallback;
import com.milalix.locker.common.util.TopBarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends TopBarActivity implements android.view.View.OnClickListener, ResultCallback {
	private TextView usernameView;
	private TextView phoneView;
	ImageView avatarView;
	private EditText genderEdit;
	private EditText addressEdit;
	private EditText birthEdit;
	private RelativeLayout genderLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout birthLayout;
	Button exitButton;
	Activity activity;
	Context appContext;
	String logTag = "UserInfoActivity";
	UserInfo userInfo;
	AccountUtil accountUtils = null;
	/**
	 * Id passed to showDialog; onCreateDialog builds the photo source chooser for it.
	 */
	private int photoDialogId = 0;
	/**
	 * photoChanged and infoChanged stay false until a crop or editor result arrives. back uses
	 * them to decide whether to upload, then clears them.
	 */
	boolean photoChanged = false;
	private boolean infoChanged = false;
	String storageDir = ImageStorage.getAvatarFileName();
	/**
	 * Indexed directly by the stored gender code, so "1" shows 男 and "2" shows 女. loadUserInfo
	 * never reads index 0, because code "0" shows the not_defined string instead.
	 */
	private static String[] GENDER_NAMES = { "未设置", "男", "女" };
	String photoUrl;
	String photoUpdateTime;
	Bitmap photoBitmap;
	final String cacheDir = ImageStorage.getCameraDir();
	/**
	 * Set once when the class loads, so every camera shot and photo upload in this process reuses
	 * the same temp file name.
	 */
	static String tempFileName = "TEMP_" + generateImageName();
	Handler handler = new AvatarHandler(this);
	/**
	 * Cropped bitmap waiting for upload. It is set only together with photoChanged, in the crop
	 * result, and written to disk by back.
	 */
	Bitmap pendingPhoto;
	Dialog dialog;
	Bitmap headBitmap;
	/**
	 * Created lazily in cropImage and set back to null by onMediaScanFinished, so the next scan
	 * builds a fresh connection.
	 */
	MediaScannerConnection mediaScanner = null;

	/** The avatar's media scan is done: the next one gets a new connection. */
	static void onMediaScanFinished(UserInfoActivity activity) {
		activity.mediaScanner = null;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		appContext = getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);

		initTopBar(R.string.account_setting, null);

		usernameView = (TextView) findViewById(R.id.username);
		usernameView.setOnClickListener(this);

		phoneView = (TextView) findViewById(R.id.tv_phonenum_value);

		avatarView = (ImageView) findViewById(R.id.iv);
		avatarView.setOnClickListener(this);
		genderEdit = (EditText) findViewById(R.id.et_gender);
		birthEdit = (EditText) findViewById(R.id.et_birth);
		addressEdit = (EditText) findViewById(R.id.et_address);
		// The text fields only display values. Taps land on the surrounding layouts, which open
		// UserInfoModify instead of a keyboard.
		genderEdit.setFocusable(false);
		birthEdit.setFocusable(false);
		addressEdit.setFocusable(false);
		genderLayout = (RelativeLayout) this.findViewById(R.id.account_gender);
		genderLayout.setOnClickListener(this);

		birthLayout = (RelativeLayout) this.findViewById(R.id.account_birth);
		birthLayout.setOnClickListener(this);

		addressLayout = (RelativeLayout) this
				.findViewById(R.id.account_address);
		addressLayout.setOnClickListener(this);
		exitButton = (Button) findViewById(R.id.bt_exit_account);
		exitButton.setOnClickListener(this);
		Bitmap defaultHead = BitmapFactory.decodeResource(
				UserInfoActivity.this.getResources(),
				R.drawable.default_head);

		// The default head is shown rounded, using 36dp converted to pixels, until the loader
		// thread delivers a real avatar.
		defaultHead = CommonUtils.toRoundBitmap(
				defaultHead,
				CommonUtils.dp2px(UserInfoActivity.this,
						36.0F));

		avatarView.setImageBitmap(defaultHead);

		// The shared account helper is fetched before loadUserInfo; back and onResult later use it
		// to upload the record.
		accountUtils = AccountUtil.getInstance(appContext, activity);
		loadUserInfo();
	}

	/**
	 * 裁剪数据
	 * 
	 * @param fileUri
	 */
	private void cropImage(Uri fileUri) {
		// A null Uri returns here with no scan and no crop started.
		if (fileUri == null || "".equals(fileUri)) {
			return;
		}
		// A connection that is still set is reused rather than replaced; connect is called on it
		// every time.
		AvatarScanClient client = new AvatarScanClient(
				UserInfoActivity.this);
		// 如果扫描对象为空，则初始化
		if (mediaScanner == null) {
			mediaScanner = new MediaScannerConnection(appContext, client);
		}
		// 连服务扫描
		mediaScanner.connect();

		System.out.println(fileUri.toString() + "---------0--");
		// With return-data true the cropped bitmap comes back inline under the extra "data", which
		// onActivityResult reads for request code 7.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(fileUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);// 输出图片大小
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 7);
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 * 
	 * @return String
	 */
	public static String generateImageName() {
		// The name comes from the current clock in milliseconds: a clock value of 1234 gives
		// IMAGE1234.jpg.
		return "IMAGE" + System.currentTimeMillis() + ".jpg";
	}

	private void loadUserInfo() {
		// A record passed by openUserInfo takes precedence; without the bundle, the record stored
		// by AccountUtil is used.
		Bundle bundle = getIntent().getBundleExtra("uInfo");

		if (bundle != null) {
			userInfo = (UserInfo) bundle.getSerializable("userInfo");
			if (userInfo != null)
				userInfo.print();
		} else {
			userInfo = AccountUtil.loadUserInfo();
			if (userInfo != null)
				userInfo.print();
		}

		// 获取UserInfobean中的值
		photoUrl = "";
		if (userInfo != null) {
			// Both the empty string and the literal text "null" count as no nickname and show the
			// placeholder.
			if (!userInfo.userName.equals("")
					&& !userInfo.userName.equals("null")) {
				usernameView.setText(userInfo.userName);
			} else {
				usernameView.setText(getResources().getString(
						R.string.nickname_not_defined));
			}

			String mobileNum = PrefsHelper.getString("userPhone",
					null);
			if (mobileNum != null) {
				if (CommonUtils.isValidPhone(mobileNum)) {
					try {
						// Masking keeps the first three and last four characters: 12345678901
						// becomes 123****8901.
						mobileNum = mobileNum.substring(0, 3)
								+ "****"
								+ mobileNum.substring(mobileNum.length() - 4,
										mobileNum.length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// An email address stored under userPhone is cleared, so the not-defined label
				// below is shown instead.
				if (CommonUtils.isValidEmail(mobileNum)) {
					mobileNum = "";
				}
			}
			if (mobileNum == null || mobileNum.equals("") || mobileNum.equals("null"))
				mobileNum = getResources().getString(R.string.phone_not_defined);
			phoneView.setText(mobileNum);

			// Codes "1" and "2" are mapped through GENDER_NAMES. Any other non-empty value except
			// "0" is shown as stored, which covers labels such as 男 written back by
			// UserInfoModify.
			if (userInfo.userSex != null && !userInfo.userSex.equals("0") && !userInfo.userSex.equals("")) {
				if (!userInfo.userSex.equals("1") && !userInfo.userSex.equals("2")) {
					genderEdit.setText(userInfo.userSex);
				} else {
					int gender = Integer.valueOf(userInfo.userSex);
					genderEdit.setText(GENDER_NAMES[gender]);
				}
			} else {
				genderEdit.setText(getResources().getString(R.string.not_defined));
			}

			if (userInfo.userAges != null && !userInfo.userAges.equals("")) {
				birthEdit.setText(userInfo.userAges);
			} else {
				birthEdit.setText(getResources().getString(R.string.not_defined));
			}

			if (userInfo.userAddress != null && !userInfo.userAddress.equals("")) {
				addressEdit.setText(userInfo.userAddress);
			} else {
				addressEdit.setText(getResources().getString(R.string.not_defined));
			}

			photoUrl = userInfo.userPhoto;
			// An empty or "null" record URL falls back to the last one that onResult saved under
			// userPicURL.
			if (photoUrl == null || photoUrl.equals("") || photoUrl.equals("null")) {
				photoUrl = PrefsHelper.getString("userPicURL", "");
			}
			photoUpdateTime = PrefsHelper.getString(
					"userPicUpdateTime", "");
		}

		// The loader thread starts on every call, even when no record was found.
		new UserPicLoadThread(this).start();
	}

	@Override
	public final void back() {
		// Without network the edits are not sent: a toast is shown and the screen closes.
		if (photoChanged || infoChanged) {
			if (!NetworkUtil.isNetworkAvailable(appContext)) {
				CommonUtils.showToast(activity, 2, getResources().getString(R.string.saveinfo_no_network), Gravity.BOTTOM);
				finish();
				return;
			}
			// A new photo takes priority over text edits. The record, including any text edits
			// from this visit, is uploaded later in onResult, once the photo upload reports its
			// URL.
			if (photoChanged) {
				FileOutputStream fos = null;
				try {
					File userInfoCache = new File(cacheDir + tempFileName);
					fos = new FileOutputStream(userInfoCache);
					// Quality 100 keeps the crop at full JPEG quality, and the stream is flushed
					// before the file is uploaded.
					pendingPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();

					// upload user picture
					CacheLoader cacheLoader = CacheLoader.getInstance();
					// This activity is registered as the callback, so the server reply arrives in
					// onResult.
					cacheLoader.setCallback(this);
					cacheLoader.uploadFile(userInfoCache, "userPhoto", "http://upload.example/index.php?m=UploadFile&a=UploadUserPhoto&userID=" + PrefsHelper.getString("userId", ""));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (infoChanged) {
				accountUtils.uploadUserInfo(userInfo);
			}
			// Both flags are cleared once an upload has been started, so a second back sends
			// nothing more.
			photoChanged = false;
			infoChanged = false;
		}
		finish();
	}

	@Override
	public final void onResult(int responseCode, String msg) {
		// Only response code 1 is handled. The reply must be JSON holding userPhoto and
		// lastUpdateTime; a missing key throws, is printed, and leaves the record unchanged.
		if (1 == responseCode) {
			try {
				JSONObject obj = new JSONObject(msg);
				String photoUrl = obj.getString("userPhoto");
				String updateTime = obj.getString("lastUpdateTime");
				if (photoUrl != null) {
					// The URL goes into both the record and preferences, so later loads can fall
					// back to it. The fetch thread then reloads the image, and the record is
					// uploaded.
					userInfo.userPhoto = photoUrl;
					PrefsHelper.putString("userPicURL", photoUrl);
					userInfo.lastUpdateTime = updateTime;
					this.photoUrl = photoUrl;
					new UserPicFetchThread(this).start();
					accountUtils.uploadUserInfo(userInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The no-network toast is only a warning here; the edited value is still copied into the
		// record below.
		if (data != null) {
			if (!NetworkUtil.isNetworkAvailable(appContext)) {
				CommonUtils
						.showToast(
								activity,
								2,
								getResources().getString(
										R.string.saveinfo_no_network),
								Gravity.BOTTOM);
			}

			// The switch is on the editor's result code: 1 is gender, 2 age, 3 address and 4
			// nickname. A value that differs from the record sets infoChanged, and the record
			// takes the new value either way.
			switch (resultCode) {
			case 1:
				String sex = data.getExtras().getString("gender");
				if (!sex.equals(userInfo.userSex)) {
					infoChanged = true;
				}
				userInfo.userSex = sex;
				break;
			case 2:
				String birth = data.getExtras().getString("birth");
				if (!birth.equals(userInfo.userAges)) {
					infoChanged = true;
				}
				userInfo.userAges = birth;
				break;
			case 3:
				String address = data.getExtras().getString("address");
				if (!address.equals(userInfo.userAddress)) {
					infoChanged = true;
				}
				userInfo.userAddress = address;
				break;
			case 4:
				String nickname = data.getExtras().getString("nickName");
				if (!nickname.equals(userInfo.userName)) {
					infoChanged = true;
				}
				userInfo.userName = nickname;
				break;
			}
		}

		System.out.println(requestCode + "requestCode");
		System.out.println(resultCode + "resultCode");
		System.out.println(data + "data    ---");
		// Request code 0 shows a returned thumbnail without marking any change.
		if (requestCode == 0) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			avatarView.setImageBitmap(photo);
		}
		// Result code 0 means the user cancelled, so none of the photo steps below run.
		if (resultCode != 0) {
			// Request 5 means the shot was saved to the temp file in the camera dir. It is
			// announced with two new-picture broadcasts and then cropped.
			if (requestCode == 5) {
				System.out.println("exec ");
				File file = new File(cacheDir, tempFileName);

				// 扫描添加加相册
				appContext.sendBroadcast(new Intent(
						"android.hardware.action.NEW_PICTURE",
						Uri.fromFile(file)));

				appContext.sendBroadcast(new Intent(
						"com.android.camera.NEW_PICTURE", Uri.fromFile(file)));

				cropImage(Uri.fromFile(file));
			}
			// Request 6 passes the picked image's Uri straight to the crop.
			if (requestCode == 6) {
				if (data != null) {
					Uri uri = data.getData();
					cropImage(uri);
				}
			}
			// Request 7 is the result of the crop started in cropImage.
			if (requestCode == 7) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						if (!NetworkUtil.isNetworkAvailable(appContext)) {
							CommonUtils
									.showToast(
											activity,
											2,
											getResources()
													.getString(
															R.string.saveinfo_no_network),
											Gravity.BOTTOM);
						} else {
							// Only here does a photo count as changed; without network the cropped
							// image is dropped.
							photoChanged = true;
							Bitmap photo = extras.getParcelable("data");
							// When the result carries no bitmap, a copy of the tab_mine_gray
							// drawable is used as the photo.
							if (photo == null) {
								pendingPhoto = Bitmap
										.createBitmap(((BitmapDrawable) getResources()
												.getDrawable(
														R.drawable.tab_mine_gray))
												.getBitmap());
							} else {
								pendingPhoto = photo;
							}
							avatarView.setImageBitmap(pendingPhoto);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View btn) {
		// Each editor is started with a request code equal to its type: 1 gender, 2 age, 3
		// address, 4 nickname. UserInfoModify subtracts one from type to get its list index.
		if (btn == genderLayout) {
			Intent gender = new Intent(activity, UserInfoModify.class);
			gender.putExtra("type", 1);
			activity.startActivityForResult(gender, 1);
		} else if (btn == birthLayout) {
			Intent age = new Intent(activity, UserInfoModify.class);
			age.putExtra("type", 2);
			activity.startActivityForResult(age, 2);
		} else if (btn == addressLayout) {
			Intent address = new Intent(activity, UserInfoModify.class);
			address.putExtra("type", 3);
			activity.startActivityForResult(address, 3);
		} else if (btn == avatarView) {
			UserInfoActivity.this.showDialog(photoDialogId);
		} else if (btn == usernameView) {
			Intent nickname = new Intent(activity, NickNameModify.class);
			// The placeholder label is not passed on, so the editor starts empty when no nickname
			// is set.
			if (!usernameView.getText().equals(
					getResources().getString(R.string.nickname_not_defined))) {
				nickname.putExtra("nickName", usernameView.getText());
			} else {
				nickname.putExtra("nickName", "");
			}
			activity.startActivityForResult(nickname, 4);
		} else if (btn == exitButton) {
			// Logout happens only through LogoutListener, after the user confirms this warning
			// dialog.
			DialogHelper
					.showTitleDialog(
							activity,
							"确定",
							"取消",
							"是否退出",
							"登录帐号是您累计积分和兑换积分的主要凭证。一旦退出，体验阶段所产生的奖励积分将无法累加到天翼帐号，造成您的积分损失。您确认要退出吗？",
							new LogoutListener(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only photoDialogId gets a custom dialog: a cancelable chooser whose choices are handled
		// by PhotoSourceListener.
		if (id == photoDialogId) {
			// 选择图片
			dialog = DialogHelper
					.showAlertDialog(
							activity,
							getResources().getString(R.string.local_pic),
							getResources().getString(R.string.take_photo),
							getResources().getString(R.string.choose_pic),
							new PhotoSourceListener(this));
			dialog.setCancelable(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the save-and-finish logic before the default key handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The views are filled again from the intent or stored record each time the activity comes
		// back from being stopped.
		loadUserInfo();
	}
}

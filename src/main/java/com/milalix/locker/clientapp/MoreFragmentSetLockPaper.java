/*
 * Replaces the lock-screen wallpaper. A dialog from createPictureSourceDialog with
 * PaperPhotoChooser leads to request 9 (camera photo saved as cameraFileName in paperDir) or
 * request 10 (gallery Uri); both go to cropPaper, which starts a crop activity writing a PNG into
 * paperDir under request 11. Request 11 stores that path in "default_paper_url", sets the default
 * paper flag, shows the image and deletes files in paperDir whose path contains "TEMP".
 * updatePaper and clearMediaScanner let other classes in the package reload the view and drop the
 * scanner connection.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

import java.io.File;

public class MoreFragmentSetLockPaper extends TopBarActivity {
	/** 更换壁纸按钮 */
	private Button changeButton;
	/** 当前壁纸 */
	private ImageView currentPaperView;
	/** 图像 */
	private Bitmap paperBitmap = null;

	/** 照相保存的图像文件名 */
	String cameraFileName;

	/** 新文件名 */
	private String fileName;

	Activity activity;

	private Context context;

	String TAG = "MoreFragmentSetLockPaper";

	/**
	 * Taken from ImageStorage when the activity object is constructed.
	 */
	String paperDir = ImageStorage.getPaperDir();

	/**
	 * Created lazily in cropPaper and reset to null by clearMediaScanner.
	 */
	MediaScannerConnection mediaScanner = null;

	/**
	 * File Uri the current crop writes to; request 11 is ignored while it is null.
	 */
	private Uri outputUri = null;

	/** 创建选择图片来源的对话框 */
	static Dialog createPictureSourceDialog(MoreFragmentSetLockPaper paper) {
		Dialog dialog = DialogHelper.showAlertDialog(paper.activity,
				paper.getResources().getString(R.string.local_pic),
				paper.getResources().getString(R.string.take_photo),
				paper.getResources().getString(R.string.choose_pic),
				new PaperPhotoChooser(paper));
		// Cancelable, so the back key dismisses the dialog without a choice.
		dialog.setCancelable(true);
		return dialog;
	}

	// 裁剪选中的图片作为壁纸
	private void cropPaper(Uri uri) {
		// A null Uri stops here, so no scanner connection or crop starts.
		if (uri == null || "".equals(uri)) {
			return;
		}
		PaperMediaScanner msClient = new PaperMediaScanner(this);
		// One connection is reused until clearMediaScanner drops it; connect is called on each
		// crop.
		if (mediaScanner == null) {
			mediaScanner = new MediaScannerConnection(context, msClient);
		}
		mediaScanner.connect();
		System.out.println(uri.toString() + "---------0--");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The crop ratio follows the screen, e.g. 720 by 1280 gives a 720:1280 portrait box.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		// Named from the current milliseconds, so each crop gets a new file in paperDir.
		fileName = "PAPER_"+System.currentTimeMillis()+".png";
		outputUri = Uri.fromFile(new File(paperDir, fileName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		// With return-data false the crop writes to outputUri instead of returning a bitmap in the
		// Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		// Request code 11 is handled in onActivityResult.
		startActivityForResult(intent, 11);
	}

	/** Shows the stored lock paper again, once the new one is saved and scanned. */
	final void updatePaper() {
		// Posted to the UI thread so the view is only touched there, whichever thread calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				// A null bitmap leaves the current image on screen.
				Bitmap bitmap = ImageStorage.decodeBitmapFile(PrefsHelper.getString("default_paper_url", null));
				if (bitmap != null) {
					paperBitmap = bitmap;
					currentPaperView.setImageBitmap(bitmap);
				}
			}
		});
	}

	static void clearMediaScanner(MoreFragmentSetLockPaper paper) {
		paper.mediaScanner = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel from any request deletes the TEMP files in paperDir and ends here.
		if (resultCode == Activity.RESULT_CANCELED) {

			File file = new File(paperDir);
			if (file.exists()) {
				File[] tempFiles = file.listFiles();
				for (File temp : tempFiles) {
					if (temp.getAbsolutePath().contains("TEMP")) {
						temp.delete();
					}
				}
			}
			return;
		}

		// 照相后的选择图片
		if (requestCode == 9) {
			// Camera result: the picture is announced under two broadcast actions, then cropped.
			File imgFile = new File(paperDir, cameraFileName); // 照相后得到的图片文件
			context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", Uri.fromFile(imgFile)));
			context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", Uri.fromFile(imgFile)));
			cropPaper(Uri.fromFile(imgFile));
		}// 相册里的选择图片
		// Gallery result: the picked Uri is cropped; a null Intent is ignored.
		if (requestCode == 10) {
			if (data != null) {
				Uri uri = data.getData();
				cropPaper(uri);
			}
		}

		if (requestCode == 11) {
			if (outputUri == null) {
				return;
			}
			PrefsHelper.putString("image_fileName", fileName);
			Bitmap picBitmap = null;
			try {
				// Reading the crop output confirms it is a readable image; a failure leaves null
				// and skips saving.
				picBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), this.outputUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (picBitmap != null) {
				File tempFile = new File(paperDir, fileName);

				// The scan broadcast makes the new file visible to media apps.
				Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);    
				media.setData(Uri.fromFile(new File(ImageStorage.getPaperDir().concat("/" + fileName))));    
				sendBroadcast(media);
				
				// Only when the file exists are the path and mode saved and the view redrawn from
				// the stored path.
				if (tempFile.exists()) {
					PrefsHelper.putString("default_paper_url", paperDir+"/" +fileName);
					PrefsHelper.putBoolean("is_default_paper_mode", true);
					String paperUrl = PrefsHelper.getString("default_paper_url", null);
					if (paperUrl != null) {
						paperBitmap = ImageStorage.decodeBitmapFile(paperUrl);
						if (paperBitmap != null) {
							currentPaperView.setImageBitmap(paperBitmap);
						}
					}

					CommonUtils.showToast(activity, 1, "锁屏壁纸设置成功", Gravity.BOTTOM);
				}

				
			}
			// The TEMP cleanup runs for every request 11 result that has an output Uri, whether or
			// not saving succeeded.
			File file = new File(paperDir);
			if (file.exists()) {
				File[] tempFiles = file.listFiles();
				for (File temp : tempFiles) {
					if (temp.getAbsolutePath().contains("TEMP")) {
						temp.delete();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_fragment_change_lockpaper);
		activity = this;
		context = getApplicationContext();
		initTopBar(R.string.default_lock_setting, null);
		currentPaperView = (ImageView) findViewById(R.id.iv_current_lockpaper);
		String paperUrl = PrefsHelper.getString("default_paper_url", null);
		if (paperUrl != null) {
			paperBitmap = ImageStorage.decodeBitmapFile(paperUrl);
			if (paperBitmap != null) {
				currentPaperView.setImageBitmap(paperBitmap);
			}
		}
		changeButton = (Button) findViewById(R.id.bt_change);
		changeButton.setOnClickListener(new LockPaperClickListener(this));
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

/*
 * Previews one wallpaper and saves it as the default lock wallpaper. The "imageUrl" extra picks
 * the mode: "detailtImage" uses the bundled default drawable, "local" a file in the storage
 * directory named by the "url" extra, and any other value is loaded through ImageLoader with
 * LocalWallpaperCallback. applyWallpaper turns the mode into a file in wallpaperDir, writing or
 * copying it when needed and asking the media scanner to index it. It then stores the path in
 * preferences and toasts the outcome.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;

import com.milalix.locker.R;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;

public class LocalWallpaperActivity  extends Activity {

	AdCache adCache;
	ImageView wallpaperView;
	private ImageView backView;
	 //保存运营壁纸
	 private Button settingButton;
	 private String imageUrl;
	 private Bitmap defaultBitmap;
	private String localFileName;
	 /**
	  * Stays null until applyWallpaper finds a file; a null value leads to the not-yet-downloaded
	  * toast.
	  */
	 String savedPath = null;
	 String wallpaperDir = ImageStorage.getStorageDir();
	/**
	 * Read once when the activity is constructed; it only changes which success toast appears.
	 */
	boolean isAutoMode = PrefsHelper.getBoolean("is_aouto_mode", false);
	 String lastPath = "";
	 
		/**
		 * Broadcasts a media-scan request for the file, so media apps see newly written
		 * wallpapers.
		 */
		private void scanMediaFile(String file) {
			// 扫描新添加文件的方法
			Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scannerIntent.setData(Uri.fromFile(new File(file)));
			sendBroadcast(scannerIntent);
		}
	 
	   public final void applyWallpaper(){
		   // imageUrl comes from onCreate; if the extra was missing this throws
		   // NullPointerException.
		   if(imageUrl.equals("detailtImage")){
			   // The bundled default is written to storage only the first time; later calls reuse
			   // the file.
			   File desFile = new File(wallpaperDir, "lock_default.png");
				if (!desFile.exists()) {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.lock_default);
					 ImageStorage.saveBitmapToFile(bitmap,
							ImageStorage.getStorageDir(), "lock_default.png");
				}
				savedPath = wallpaperDir + "/" + "lock_default.png";
				// 扫描新添加文件的方法
				scanMediaFile(ImageStorage.getStorageDir().concat("/lock_default.png"));
			   
		   }else if(imageUrl.equals("local")){  
			   // The path is built from the file name alone, with no check that the file exists.
			   savedPath = wallpaperDir + "/" + localFileName;
		   }
		   else{  
			   // When no local path is returned, savedPath keeps its previous value, null on first
			   // use.
			   String fullPath = ImageLoader.getLocalPath(imageUrl);
			   if (fullPath != null) {
				   // Takes the name after the last slash, so "/cache/img/abc.jpg" gives "abc.jpg".
				   // The file is copied and scanned only when wallpaperDir does not already hold
				   // it.
				   String imageName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
					if (imageName != null) {
						File desFile = new File(wallpaperDir, imageName);
						if (!desFile.exists()) {
							String sourcePath = fullPath;
							String destPath = wallpaperDir + "/" + imageName;
							ImageStorage.copyFile(sourcePath, destPath);
							// 扫描新添加文件的方法
							scanMediaFile(ImageStorage.getStorageDir().concat("/" + imageName));
						}
						savedPath = wallpaperDir + "/" + imageName;
					}
			   }
			   
		   }
		   
			// Turns on default-wallpaper mode and records the file path for the lock screen.
			if(savedPath != null){
				PrefsHelper.putBoolean("is_default_paper_mode", true);
				PrefsHelper.putString("default_paper_url", savedPath);
			}
			// Three outcomes: not ready, success with a note about automatic mode, or plain
			// success.
			if (savedPath == null) {
				CommonUtils.showToast(this, 0, "壁纸尚未下载完成,请稍候再试",  Gravity.BOTTOM);
			} else if (isAutoMode) {
				CommonUtils.showToast(this, 1, "壁纸设置成功,需切换到手动模式方可显示",  Gravity.BOTTOM);
			} else {
				CommonUtils.showToast(this, 1, "壁纸设置成功",  Gravity.BOTTOM);
			}
	   }
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_local_wallpager);
	        backView = (ImageView) findViewById(R.id.ib_local_back);
			backView.setOnClickListener(new FinishActivityClickListener(this));
	        //设置默认锁屏背景
			defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_default);	
			wallpaperView = (ImageView) findViewById(R.id.iv_local_wallpager);
			 adCache = AdCache.getInstance(this);
			// Catches OutOfMemoryError from decoding the bitmaps; the setting button is bound only
			// if decoding got that far.
			try {
				Intent intent = getIntent();
				if (intent != null) {
					imageUrl = intent
							.getStringExtra("imageUrl");
					if(imageUrl.equals("detailtImage")){
						wallpaperView.setImageBitmap(defaultBitmap);
					}else if(imageUrl.equals("local")){
						localFileName = intent.getStringExtra("url");
						Bitmap localBitmap =  BitmapFactory.decodeFile(wallpaperDir.concat("/"+ localFileName));
						wallpaperView.setImageBitmap(localBitmap);
					}else{
						// Shows the bitmap only if loadBitmap returns one now; otherwise the
						// preview is left empty here.
						Bitmap bitmap = ImageLoader.loadBitmap(imageUrl,
								new LocalWallpaperCallback(this));
						if (bitmap != null) {
							wallpaperView.setImageBitmap(bitmap);
						}
					}

					// Bound only when an intent exists; the listener holds this activity.
					settingButton = (Button) findViewById(R.id.bt_localwallpaper_setting);
					settingButton.setOnClickListener(new LocalWallpaperClickListener(this));
				}
			} catch (OutOfMemoryError e) {
				 e.printStackTrace();
			}
	}
	 
}

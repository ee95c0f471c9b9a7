/*
 * Shows one online picture given by the "imageUrl" and "imageName" extras and lets the user set it
 * as the wallpaper or save it. setOrSaveWallpaper first copies the loader's cached file into the
 * app directory. It copies only if the file is absent there and then asks the media scanner to
 * index it, and it remembers the copy in savedPath. Setting stores that path as default_paper_url
 * and turns on default paper mode; saving appends the path and name to an indexed Status_* list in
 * preferences unless the path is already there.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class OnlineWallpaperActivity extends Activity {

    private ImageView backButton;
    private Button setButton;
    private Button saveButton;
    ImageView wallpaperView;
    AdCache adCache;
    private String imageName;
    private String imageUrl;
    String savedPath = null;
    String saveDir = ImageStorage.getAppDir();
    /**
     * Read once when the activity is built, so a mode change made while this screen is open is not
     * seen.
     */
    boolean autoMode = PrefsHelper.getBoolean("is_aouto_mode", false);
    String placeholder = "";
    
    //设置或保存壁纸
    public final void setOrSaveWallpaper(boolean isSetWallpaper) {
    	//准备壁纸
    	String cachePath = ImageLoader.getLocalPath(imageUrl);
		if (cachePath != null) {
			String fileName = cachePath.substring(cachePath.lastIndexOf("/") + 1);
			if (fileName != null) {
				File file = new File(saveDir, fileName);
				// Copied only once, so pressing either button again reuses the existing file; the
				// broadcast lets the gallery pick up the new copy.
				if (!file.exists()) {//文件未存在于本地
					ImageStorage.copyFile(cachePath, saveDir + "/" + fileName);
					String url = ImageStorage.getAppDir().concat("/" + fileName);
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(new File(url)));
					sendBroadcast(intent);
				}
				savedPath = saveDir + "/" + fileName;
			}
		}
		
		//设置或保存壁纸
		if (isSetWallpaper) {//设置壁纸
			// Stores the path and turns on default paper mode. In auto mode the toast says manual
			// mode is needed to show it; a picture not yet fetched stores nothing and says so.
			if (savedPath != null) {
				PrefsHelper.putBoolean("is_default_paper_mode", true);
		        PrefsHelper.putString("default_paper_url", savedPath);
			}
			if (savedPath == null) {
				CommonUtils.showToast(OnlineWallpaperActivity.this, 0, "壁纸尚未下载完成,请稍候再试", Gravity.BOTTOM);
			} else if (autoMode) {
				CommonUtils.showToast(OnlineWallpaperActivity.this, 1, "壁纸设置成功,需切换到手动模式方可显示", Gravity.BOTTOM);
			} else {
				CommonUtils.showToast(OnlineWallpaperActivity.this, 1, "壁纸设置成功", Gravity.BOTTOM);
			}
		} else {//保存壁纸
			// Without a saved path or a name, nothing happens and no toast is shown.
			if (savedPath != null && imageName != null) {
				int size = PrefsHelper.getInt("Status_size", 0);
				boolean flagSame = false;
				// Linear scan over Status_uri_0 to Status_uri_(size-1), comparing by full path.
				for (int i = 0; i < size; i++) {
					if (TextUtils.equals(savedPath, PrefsHelper.getString("Status_uri_" + i, ""))) {
						flagSame = true;
					    break;
					}
				}
				if (flagSame) {
					CommonUtils.showToast(OnlineWallpaperActivity.this, 2, "图片已经保存过", Gravity.BOTTOM);
					return;
				}
				// Appends at index size: with 2 entries, this writes Status_uri_2 and
				// Status_title_2 and sets Status_size to 3.
				PrefsHelper.putInt("Status_size", size + 1);
				PrefsHelper.putString("Status_uri_" + size, savedPath);
				PrefsHelper.putString("Status_title_" + size, imageName);
				CommonUtils.showToast(OnlineWallpaperActivity.this, 1, "图片保存成功", Gravity.BOTTOM);
			}
		}
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_wallpager);
        backButton = (ImageView) findViewById(R.id.ib_online_back);
        backButton.setOnClickListener(new OnlineWallpaperFinishListener(this));
        wallpaperView = (ImageView) findViewById(R.id.iv_online_wallpager);
        adCache = AdCache.getInstance(this);
        Intent i = getIntent();
        if (i != null) {
        	imageUrl = i.getStringExtra("imageUrl");
        	imageName = i.getStringExtra("imageName");
            // A non-null return is shown at once; otherwise the display depends on the callback.
            Bitmap bitmap = ImageLoader.loadBitmap(imageUrl, new OnlineWallpaperLoadCallback(this));
            if (bitmap != null) {
            	wallpaperView.setImageBitmap(bitmap);
            }
        }
        setButton = (Button) findViewById(R.id.bt_wallpaper_setting);
        setButton.setOnClickListener(new OnlineWallpaperToggleOnListener(this));
        saveButton = (Button) findViewById(R.id.bt_save_wallpaper);
        saveButton.setOnClickListener(new OnlineWallpaperToggleOffListener(this));
    }
}

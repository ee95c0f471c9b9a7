/*
 * Shows one collected image with a top bar and three buttons, taking the ad id, content and click
 * types, image link, click URL and local path from the launching Intent. An ad id of 0 shows the
 * built-in lock_default drawable, and any other id starts LoadImageThread. onBarCreated opens
 * either the click URL in a viewer or the BannerDetailLevel2 detail page, chosen by clickType.
 * setWallpaper runs its work on a new thread with a 10-second timeout task, and scanFile asks the
 * media scanner to index a saved file.
 */
package com.milalix.locker.clientapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.util.TopBarActivity;
import com.milalix.locker.picdetail.BannerDetailLevel2;

import java.io.File;
import java.util.Timer;

public class TracksFragmentHistoriesFragmentShowImg extends TopBarActivity {
	
	/*********Main Variables**********/
	ImageView imageView;
	Bitmap bitmap;
	Button saveButton;
	Button shareButton;
	Button historyButton;
	Dialog loadingDialog;
	Toast toast;
	//事务传递参数
	int adId;
	int contentType;
	int clickType;
	String imagePath;
	String clickUrl;
	String localPath;
	/*********Handlers Variables**********/
	Handler handler = new ImageHandler(this);
	private TracksFragmentHistoriesFragmentShowImg self = this;

	//在新线程中执行任务，10秒后执行超时任务
	static void setWallpaper(TracksFragmentHistoriesFragmentShowImg img, boolean setAsWallpaper)
	{
		// The timer gets the worker thread, so DismissTimeoutTask can act on it once 10000 ms have
		// passed, whether or not the work has finished.
		Thread thread = new Thread(new SetWallpaperRunnable(img, setAsWallpaper));
		thread.start();
		new Timer().schedule(new DismissTimeoutTask(img, thread), 10000L);
	}

	public final void scanFile(String filePath)
	{
		// Broadcasting a scan request lets the media scanner index the file at filePath so that
		// gallery apps can list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		self.sendBroadcast(intent);
	}
	
	//设置跳转
	@Override
	public final void onBarCreated() {
		super.onBarCreated();
		switch (clickType) {
		// Click type 1005 opens clickUrl with ACTION_VIEW; every other value, including the
		// default 1001, opens the detail page with the ad id, type and a "history" marker.
		case 1005:
			// Jump to webpage
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			Uri url = Uri.parse(clickUrl);
			i.setData(url);
			startActivity(i);
			break;

			default:
				// Jump to detail page
				Intent intent = new Intent(this,BannerDetailLevel2.class);
				Bundle b = new Bundle();
				b.putInt("extraname_ad_id", adId);
				b.putInt("extraname_ad_type", contentType);
				b.putString("history","history");
				intent.putExtras(b);
				startActivity(intent);
				break;
			}
		}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracksfragmenthistoriesfragmentshowimg);
		//设置顶部
		initTopBar("",null);
		((TextView)rightView).setText("查看详情");
		rightView.setBackgroundColor(getResources().getColor(R.color.Transparent));
		rightView.setVisibility(android.view.View.VISIBLE);
		//中间
		saveButton = (Button)findViewById(R.id.historyshowimg_btn);
		shareButton = (Button)findViewById(R.id.historyshowimg_save_btn);
		historyButton = (Button)findViewById(R.id.historyshowimg_share_btn);
		imageView = (ImageView)findViewById(R.id.historyshowimg_img);
		//传参
		Intent intent = this.getIntent();
		// Defaults when an extra is missing: adId -1, contentType 0, clickType 1001.
		adId = intent.getIntExtra("adID", -1);
		contentType =intent.getIntExtra("contentType", 0);
		clickType =intent.getIntExtra("adClickType",1001);
		imagePath = intent.getStringExtra("adImageLink");
		clickUrl = intent.getStringExtra("adClickURL");
		localPath = intent.getStringExtra("imgLocalPath");
		//添加监听器
		saveButton.setOnClickListener(new ShowImageClickListener(this));
		shareButton.setOnClickListener(new HideImageClickListener(this));
		historyButton.setOnClickListener(new ShareClickListener(this));
		//设置图片
		if (adId==0) {
			// For adId 0, localPath must hold an integer string, or parseInt throws before the
			// default image is set.
			Integer ori = Integer.parseInt(localPath);
			imageView.setImageResource(R.drawable.lock_default);
		}else{
			new LoadImageThread(this).start();
		}
	}
}

/*
 * Screen for the user's local images. On creation it rebuilds its image list and status list from
 * PrefsHelper keys, shows them in a grid through LocalImageAdapter, and prepares a full-screen
 * popup; the popup buttons and grid clicks are handled by separate listener classes. A picked or
 * captured image comes back through onActivityResult and goes through the system crop activity
 * into a PNG in the app directory. The result is then appended to the lists and written back to
 * preferences.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.milalix.locker.R;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地上传“+”界面 
 */
public final class ImageQueueFragment extends Fragment {

	private Context  appContext;
	private GridView gridView;
	
	Activity activity;
	LocalImageAdapter adapter;
	
	/**
	 * localUris holds file names relative to picturesDir, and localBitmaps holds the decoded
	 * bitmap at the same index. Both are filled together in onCreateView and after each crop, so
	 * their indices stay aligned.
	 */
	ArrayList localUris;
	ArrayList localBitmaps;
	
	ArrayList statusItems;
	
	Bitmap addBitmap;
	Bitmap defaultBitmap;
	
	private Uri outputUri = null;
	private String cropDir = ImageStorage.getAppDir();
	private Bitmap currentBitmap;
	private String paperFileName;
	
	String picturesDir = ImageStorage.getAppDir();
	/**
	 * Static, so the name is fixed once, when the class loads. Request 5 in onActivityResult looks
	 * for this file in photoDir.
	 */
	static String tempFileName = "TEMP_" + newImageFileName();
	
	MediaScannerConnection scanner = null;
	final String photoDir =ImageStorage.getCameraDir();
	
	PopupWindow popupWindow;
	
	@Override
	public void onAttach(final Activity activity) {
		this.activity = activity;
	    super.onAttach(activity);
	}
	
	/**
	 * 当界面数据更新时，需将此标志置为true
	 */
	public boolean needsRefresh = false;

	/**
	 * 若界面标志需要更新，需重新绘制界面数据
	 * @return 是否进行了刷新
	 */
	public boolean refreshIfDirty() {
		if (needsRefresh) {
			needsRefresh = false;
			adapter.notifyDataSetChanged();
			return true;
		} else {
			return false;
		}
	}
	
	public final View onCreateView(LayoutInflater inflator,
			ViewGroup container, Bundle savedInstanceState) {

		View contentView = inflator.inflate(
				R.layout.imagequeue_local_fragment, container, false);
		
		// activity is set in onAttach, which runs before onCreateView.
		appContext = activity.getApplicationContext();
		
		gridView = (GridView) contentView.findViewById(R.id.gv_local_image);
		
		localUris = new ArrayList();
		statusItems = new ArrayList();
		localBitmaps = new ArrayList();
		
		// bitmap_size is the count and bitmap_uri_0 to bitmap_uri_(n-1) are the file names. A file
		// that fails to decode adds a null bitmap but keeps its name, so both lists stay aligned.
		int localSize = PrefsHelper.getInt("bitmap_size", 0);
		if(localSize != 0){
			for (int i = 0; i < localSize; i++) {
				String bitmapUri = PrefsHelper.getString("bitmap_uri_"+ i, null);
				Bitmap bitmap = BitmapFactory.decodeFile(picturesDir.concat("/" + bitmapUri));
				localUris.add(bitmapUri);
				localBitmaps.add(bitmap);
			}
		}

		// Status_size with Status_uri_i and Status_title_i rebuild the status items as
		// LocalGridItem pairs; a count of zero leaves the list empty.
		int starSize = PrefsHelper.getInt("Status_size", 0);
		if(starSize != 0){
			for (int i = 0; i < starSize; i++) {
				String imageUrl = PrefsHelper.getString("Status_uri_"+ i, null);
				String title = PrefsHelper.getString("Status_title_"+ i, null);
				statusItems.add(new LocalGridItem(imageUrl, title));
			}
		}
		
		Log.d("delete","star_urls" + localUris);
		Log.d("delete","star_bmp" + localBitmaps);
		
		
		addBitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.imagequeue_add_icon);
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.lock_default);
		
		adapter = new LocalImageAdapter(this);
		gridView.setAdapter(adapter);
		
		View popupView = View.inflate(activity,R.layout.imagequeue_local_add_popupwindow, null);
 		// The popup is created here at full screen in both directions but is not shown yet.
 		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
		Button picButton  = (Button)popupView.findViewById(R.id.item_popupwindows_camera);
		Button shotButton  = (Button)popupView.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button)popupView.findViewById(R.id.item_popupwindows_cancel);
		
		picButton.setOnClickListener(new CaptureImageClickListener(this));
		shotButton.setOnClickListener(new PickImageClickListener(this));
		cancelButton.setOnClickListener(new DismissMenuClickListener(this));
		gridView.setOnItemClickListener(new WallpaperMenuClickListener(this));
		gridView.setOnItemLongClickListener(new WallpaperMenuLongClickListener(this));
		
		
		return contentView;
	}

	/**
	 * 返回新的图片名称
	 * @return 图片文件名
	 */
	public static String newImageFileName() {
		// Built from the current time in milliseconds, so two calls in the same millisecond return
		// the same name.
		return "IMAGE" + System.currentTimeMillis() + ".jpg";
	}

	private void cropImage(Uri uri) {
		if (uri == null || "".equals(uri))
			return;
		

		// A new MediaScanClient is built on each call, but the scanner connection is created only
		// once and keeps the first client it was given.
		MediaScanClient scanClient = new MediaScanClient(this);
		
		if (scanner == null) {
			scanner = new MediaScannerConnection(appContext, scanClient);
		}
		
		scanner.connect();

		System.out.println(uri.toString() + "---------0--");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// The crop aspect is the display's width to height; for example, a 720x1280 display asks
		// for a 9:16 crop region.
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		intent.putExtra("aspectX", screenWidth);
		intent.putExtra("aspectY", screenHeight);
		
		// paperFileName and outputUri are fields because onActivityResult reads them for request 7
		// after the crop activity returns. Starting another crop before then replaces them.
		paperFileName =  "PAPER_" + System.currentTimeMillis() + ".png";
		
		outputUri = Uri.fromFile(new File(cropDir, paperFileName));
		intent.putExtra("output", outputUri);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		startActivityForResult(intent,7);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 0 is Activity.RESULT_CANCELED, so a cancelled capture, pick or crop does
		// nothing.
		if (resultCode == 0)
			return;

		// Request 5 expects the picture at photoDir/tempFileName. Two broadcasts announce it as a
		// new picture, and then it is handed to cropImage.
		if (requestCode == 5) {
			System.out.println("exec ");
			File file = new File(photoDir, tempFileName);
			appContext.sendBroadcast(new Intent(
					"android.hardware.action.NEW_PICTURE", Uri.fromFile(file)));

			appContext.sendBroadcast(new Intent(
					"com.android.camera.NEW_PICTURE", Uri.fromFile(file)));
			cropImage(Uri.fromFile(file));
		}
		
		if(requestCode == 6){
			if (data == null) {
				return;
			} else {
				// Request 6 takes the image Uri from the returned intent and crops it.
				Uri uri = data.getData();
				cropImage(uri);
			}
		}
		
		if(requestCode == 7){
			// The crop writes its image to outputUri (return-data is false), so only a result is
			// needed, not extras.
			if (data != null) {
				try {
					Bitmap temp = MediaStore.Images.Media.getBitmap(
							activity.getContentResolver(), outputUri);
					
					// If no bitmap is read from outputUri, a copy of the tab_mine_gray bitmap
					// stands in, so both lists still grow by one.
					if(temp == null){
						BitmapDrawable defaultBd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.tab_mine_gray);
						Bitmap defaultImage = Bitmap.createBitmap(defaultBd.getBitmap());
						currentBitmap = defaultImage;
					}else{
						currentBitmap = temp;
					}
					
					localBitmaps.add(currentBitmap);
					localUris.add(paperFileName);

					// Every name is rewritten from index 0 along with the new count. For example,
					// after the third crop bitmap_size is 3 and bitmap_uri_0 to bitmap_uri_2 hold
					// the names in list order, which is how onCreateView reads them back.
					if (localUris != null && localUris.size() != 0) {
						PrefsHelper.putInt("bitmap_size",localUris.size());
						for (int i = 0; i < localUris.size(); i++) {
							PrefsHelper.putString("bitmap_uri_" + i,(String) localUris.get(i));
						}
					}
					
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// If getBitmap throws, neither list changes, because both adds come after it.
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
				
		
	}
	
}

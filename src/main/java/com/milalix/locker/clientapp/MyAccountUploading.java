/*
 * Lists the images a user has already uploaded and lets them add one from the camera or the
 * gallery. onCreate requests the uploaded list through AdListLoadTask and wires the popup and
 * button listeners. A captured or picked bitmap arrives in onActivityResult and is written to a
 * file in the app directory by saveBitmap. saveBitmap then uploads that file through CacheLoader
 * with this activity as the callback and starts a frame animation. onResult turns the upload
 * outcome into message code 1 or 0 on UploadingHandler.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.milalix.locker.R;
import com.milalix.locker.common.util.CacheLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

public class MyAccountUploading extends Activity implements ResultCallback {
	
	AnimationDrawable animation;
	
	private Button uploadButton;
	private ImageView titleImage;
	GridView gridView;
	List<UploadingImgInfo> imageList;
	UploadingImageAdapter gridAdapter;
	ImageView hintImage;
	PopupWindow popupWindow;
	
	/**
	 * Read once when the activity object is built; onActivityResult saves every new file here.
	 */
	private String saveDir = ImageStorage.getAppDir();
	private String fileName;
	RelativeLayout progressLayout;
	HttpResponse response;
	/**
	 * Receives the upload outcome from onResult as message code 1 (resultType 1) or 0 (anything
	 * else).
	 */
	private Handler handler = new UploadingHandler(this);
	private ImageView progressImage;
	/**
	 * Application context set in onCreate; saveBitmap uses it for the network check.
	 */
	private Context context;
	
	/**
	 * 根据图片的大小来显示
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float)newWidth / width, (float)newHeight / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * 获取用户已经上传的图片
	 */
	final void loadUploadedImages() {
		// userID is read from preferences with "" as default, so an unset id still sends the
		// request, with an empty userID.
		String url = "http://portal.locker.example:8888/lockmm_portals/getMyImg?userID="
				+ PrefsHelper.getString("userId", "") + "&channelNO=103";
		new AdListLoadTask(this, (byte) 0).execute(new String[]{url});
	}
	
	//保存图像
	private void saveBitmap(Bitmap bitmap, String path, String fileName) {
		// With no network, nothing is written or uploaded: a toast is shown and the activity
		// closes.
		if (!NetworkUtil.isConnected(context)) {
			CommonUtils.showToast(this, 2, getResources().getString(R.string.saveinfo_no_network), Gravity.BOTTOM);
			finish();
			return;
		}
		FileOutputStream bufferedOutputStraem = null;
		try {
			File file = new File(path, fileName);
			bufferedOutputStraem = new FileOutputStream(file);
			// Encoded as JPEG at quality 100 whatever the file name's extension.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStraem);
			bufferedOutputStraem.flush();
			
			CacheLoader loader = CacheLoader.getInstance();
			// Registering this activity on the shared loader routes the upload outcome to
			// onResult.
			loader.setCallback(this);
			
			String url = "http://portal.locker.example:8888/lockmm_portals/uploadImgFile?userID="
					+ PrefsHelper.getString("userId", "") + "&channelNO=103";
			loader.uploadFile(file, "imgFile", url);
			
			// Starts the frame animation only when the progress layout is hidden, so a second
			// upload does not restart it.
			if (progressLayout.getVisibility() == View.GONE) {
				progressLayout.setVisibility(View.VISIBLE);
				progressImage.setImageResource(R.anim.milalix_locker_imagedetaile_frame);
				animation = (AnimationDrawable) progressImage.getDrawable();
				animation.start();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		} 
	    finally {
	    	if (null != bufferedOutputStraem) {
	    		try {
	    			bufferedOutputStraem.close();
	    		}
	    		catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}
	    }
	}
	
	@Override
	public final void onResult(int resultType, String message) {
		Message msg = new Message();
		if (1 == resultType) {
			msg.what = 1;
			handler.sendMessage(msg);
		}
		else {
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 取消拍照或选图时没有返回数据
		if (intent == null) {
			return;
		}
		Bitmap bitmap;
		switch (requestCode) {
		// Request code 0 reads a Bitmap from the "data" extra; request code 1 loads the image
		// behind the returned Uri.
		case 0:
			fileName = "PAPER_" + System.currentTimeMillis() + ".png";
			try {
				Bundle extras = intent.getExtras();
				Bitmap photo = (Bitmap) extras.get("data");
				if (null != photo) {
					saveBitmap(photo, saveDir, fileName);
					// Recycled right after saving, because the upload reads the written file, not
					// the bitmap.
					photo.recycle();
				}
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
			
		case 1:
			ContentResolver contentResolver = getContentResolver();
			Uri imageUri = intent.getData();
			fileName = "PAPER_" + System.currentTimeMillis() + ".png";
			bitmap = null;
			try {
				// Decodes the full-size image; a missing or unreadable Uri ends in the catch
				// blocks and nothing is uploaded.
				bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
				if (null != bitmap) {
					saveBitmap(bitmap, saveDir, fileName);
					bitmap.recycle();
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.my_account_uploading);
		context = getApplicationContext();
		gridView = (GridView) findViewById(R.id.gv_uploading);
		hintImage = (ImageView) findViewById(R.id.iv_uploading_hint);
		imageList = new ArrayList();
		loadUploadedImages();
		
		titleImage = (ImageView) findViewById(R.id.ib_uploading_title);
		titleImage.setOnClickListener(new UploadingFinishListener(this));
		View popupView = View.inflate(this, R.layout.imagequeue_local_add_popupwindow,
				null);
		// The popup fills the screen in both dimensions.
		popupWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		Button cameraButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
		Button photoButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
		
		cameraButton.setOnClickListener(new UploadingCameraListener(this));
		photoButton.setOnClickListener(new CameraClickListener(this));
		
		cancelButton.setOnClickListener(new DismissDialogListener(this));
		uploadButton = (Button) findViewById(R.id.bt_uploading);
		uploadButton.setOnClickListener(new UploadingPopupListener(this));
		// Found last in onCreate; saveBitmap depends on these two views, which exist by the time
		// onActivityResult runs.
		progressLayout = (RelativeLayout) findViewById(R.id.rl_upload_progress);
		progressImage = (ImageView) findViewById(R.id.iv_progress_anim);
	}
}

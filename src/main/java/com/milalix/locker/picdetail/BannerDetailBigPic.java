/*
 * Shows one full-size picture whose URL comes from the "extraname_bigpic_url" extra, falling back
 * to a default drawable when the extra is missing. When a URL is present it opens a loading
 * dialog, sets a click listener and asks ImageLoader for the bitmap, passing a BigPicLoadCallback
 * that gets this activity.
 */
package com.milalix.locker.picdetail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.milalix.locker.R;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.LoadingDialog;

public class BannerDetailBigPic extends Activity{

	private String imageUrl ;
	ImageView imageView ;
	Dialog loadingDialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picdetail_bigpic) ;
		//Getting bigpic url.
		imageUrl = getIntent().getStringExtra("extraname_bigpic_url") ;
		imageView = (ImageView) findViewById(R.id.iv_bigpic) ;
		if(imageUrl == null){
			imageView.setImageResource(R.drawable.lock_default);
		}else{
			// The dialog is created before the load starts. If the bitmap is not returned at once,
			// this method leaves the dialog showing.
			loadingDialog = LoadingDialog.createLoadingDialog(this) ;
			imageView.setOnClickListener(new BigPicClickListener(this)) ;
			// A non-null return puts the bitmap on screen here and closes the dialog right away.
			Bitmap bitmap = ImageLoader.loadBitmap(imageUrl, new BigPicLoadCallback(this));
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
				loadingDialog.dismiss();
			}
		}
	}

}

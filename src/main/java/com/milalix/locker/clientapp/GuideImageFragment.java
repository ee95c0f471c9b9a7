/*
 * One page of the guide: it shows the image resource it was given as the view's background. Only a
 * page whose type is 2 shows the enter button, which is wired to GuideButtonClickListener.
 */
package com.milalix.locker.clientapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.milalix.locker.R;

/**
 * 引导页内容体
 */
public final class GuideImageFragment extends Fragment {
	int pageType;
	int imageResId;
	
	public GuideImageFragment() {
	}

	public GuideImageFragment(int pageType, int imageResId){
		this.pageType = pageType;
		this.imageResId = imageResId;
		// Kept in the arguments too, so a page that the system recreates shows the same image.
		Bundle args = new Bundle();
		args.putInt("pageType", pageType);
		args.putInt("imageResId", imageResId);
		setArguments(args);
	}
	
	public final View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState){
		// Both values are read from the arguments, not from the fields, so a page recreated
		// through the no-argument constructor still gets the type and image it was built with.
		pageType = getArguments().getInt("pageType");
		imageResId = getArguments().getInt("imageResId");
		View contentView = inflator.inflate(R.layout.guideimg,container,false);
		ImageView imgView = (ImageView)contentView.findViewById(R.id.guideimg_img);
		
		imgView.setBackgroundResource(imageResId);
		
		// pageType 为 2 时显示进入按钮
		if(pageType == 2){
			Button button = (Button)contentView.findViewById(R.id.guideimg_btn);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new GuideButtonClickListener(this));
		}
		
		return contentView;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
}

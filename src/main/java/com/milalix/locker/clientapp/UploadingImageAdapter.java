/*
 * Shows the activity's imageList as a grid of thumbnails. Each getView inflates a fresh item, asks
 * ImageLoader for the bitmap with a callback that fills the same ImageView later, and if a bitmap
 * is returned at once scales it to a tenth right away.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milalix.locker.R;
import com.milalix.locker.common.image.ImageLoader;

public final class UploadingImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final MyAccountUploading activity;

	UploadingImageAdapter(MyAccountUploading activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount() {
		return activity.imageList.size();
	}

	@Override
	public final Object getItem(int position) {
		// No data object is exposed; the rows read imageList directly.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a new inflation, so rows are never recycled.
		convertView = inflater.inflate(R.layout.uploading_item, parent, false);
		ImageView imageview_item = (ImageView) convertView.findViewById(R.id.iv_uploadingimage_item);
		activity.imageList.get(position).getVerifyState();
		Bitmap orgBmp = ImageLoader.loadBitmap(activity.imageList.get(position).getImageUrl(), new UploadingImageLoadCallback(this,
				imageview_item));
		if (null != orgBmp) {
			// show the image at a tenth of its size
			int newBmpWidth = orgBmp.getWidth();
			int newBmpHeight = orgBmp.getHeight();
			newBmpWidth /= 10;
			// Integer division: a 1080 by 1920 image becomes 108 by 192, and a side under 10
			// pixels gives 0.
			newBmpHeight /= 10;
			Bitmap destBmp = MyAccountUploading.scaleBitmap(orgBmp, newBmpWidth, newBmpHeight);			
			imageview_item.setImageBitmap(destBmp);			
		}
		imageview_item.setOnClickListener(new UploadingItemClickListener(this));
		return convertView;
	}

}

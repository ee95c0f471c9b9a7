/*
 * Adapts a list of ImageItem objects to grid cells. Each cell shows the item's title and its
 * picture, which comes from ImageLoader either right away or through a callback. Views are reused
 * through convertView, so rows are inflated only when no reused cell is given.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.data.ImageItem;
import com.milalix.locker.common.image.ImageLoadCallback;
import com.milalix.locker.common.image.ImageLoader;

import java.util.List;

/** The cells of the wallpaper list: each picture with its title. */
final class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * A raw List; each element must be an ImageItem, or getView fails on the cast.
	 */
	private final List images;

	ImageGridAdapter(Context context, List images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cell is inflated without attaching it to the parent; the grid adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.imagequeue_imageview_item, parent, false);
		}
		ImageItem item = (ImageItem) images.get(position);
		// Final so that the load callback can set the bitmap on this cell's ImageView.
		final ImageView image = (ImageView) convertView.findViewById(R.id.iv_image_item);
		((TextView) convertView.findViewById(R.id.tv_image_title)).setText(item.getTitle());
		Bitmap bitmap = ImageLoader.loadBitmap(item.getPath(), new ImageLoadCallback() {
			public void onLoadStart() {
			}

			public void onImageLoaded(Bitmap loaded, String url) {
				if (loaded != null) {
					image.setImageBitmap(loaded);
				}
			}
		});
		// When a bitmap comes back at once it is shown without waiting for the callback.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		return convertView;
	}
}

package com.milalix.locker.clientapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.AdBean;
import com.milalix.locker.common.bean.HistoriesGroupItem;
import com.milalix.locker.common.http.TrackImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid element is either an AdBean, loaded from its imageUrl, or anything else, which is cast to
 * HistoriesGroupItem. Any other type fails with ClassCastException.
 */
final class HistoriesAdapter extends BaseAdapter {

	private GridView gridView;
	public int itemSide;

	Context context;
	public int reqWidth;
	public int reqHeight;

	private LayoutInflater inflater;
	private ArrayList items;
	private HashMap cache = new HashMap();

	public HistoriesAdapter() {
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            容器
	 * @param groupItems
	 *            数据源
	 */
	public HistoriesAdapter(Context context, ArrayList groupItems,
			GridView gridView) {
		this.context = context;
		this.gridView = gridView;
		this.items = groupItems;

		// getDimension returns pixels for the current density. The int cast truncates it, e.g.
		// 90.6 px becomes a side of 90.
		float margin = context.getResources().getDimension(
				R.dimen.histories_side);

		// 固定边长
		itemSide = (int) margin;

		// The required width and height for each item.
		reqHeight = itemSide;
		// The loader threads divide the decoded size by reqWidth and reqHeight, so the dimension
		// must be at least 1 px.
		reqWidth = itemSide;

		// Gets an instance of LayoutInflater, for later use in
		// ViewHolder setup
		inflater = LayoutInflater.from(context);
	}

	/**
	 * On a cache hit, sets and returns the cached default bitmap. On a miss, it returns null and
	 * starts a DefaultImageLoader, which later posts the bitmap to imageView and caches it under
	 * the same "" + resource id key.
	 */
	private Bitmap loadDefaultBitmap(final ImageView imageView) {
		Bitmap bitmap = (Bitmap) UiState.bitmapCache.get(""
				+ R.drawable.lock_default);
		if (bitmap != null) {
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			try {
				DefaultImageLoader imageDecoderThread = new DefaultImageLoader(
						this, imageView);
				imageDecoderThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}
	
	/**
	 * Same as loadBitmap's default case, but keyed by filePath. Every miss starts a new thread, so
	 * repeated misses for one path before the first decode finishes will decode the file again.
	 */
	private Bitmap loadBitmap(final String filePath, final ImageView imageView) {
		Bitmap bitmap = (Bitmap) UiState.bitmapCache.get(filePath);
		
		if (bitmap != null) {
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			try {
				FileImageLoader imageDecoderThread = new FileImageLoader(this,
						filePath, imageView);
				imageDecoderThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}
	
	/**
	 * 
	 * Returns the number of items to be displayed in the GridView
	 */
	public int getCount() {
		// Indicates the number of items in the List of gridview items.
		return items.size();
	}

	/**
	 * 
	 * Returns the item at position
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 
	 * Returns the current row id associated with id. This implementation
	 * returns the id number passed, in the form of a long.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView method to fetch the ViewHolder pattern
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		HistoryHolder holder = null;

		// New cells are inflated only when no view is handed in for reuse. The holder is kept as
		// the tag.
		if (convertView == null) {
			// Inflates the layout that contains the ImageView
			// and TextView for each item in the GridView
			convertView = inflater.inflate(
					R.layout.histories_fragment_contentview_item, null);
			holder = new HistoryHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.historiescontentview_item_img);
			holder.stateView = (ImageView) convertView
					.findViewById(R.id.historiescontentview_item_state);
			holder.maskView = (ImageView) convertView
					.findViewById(R.id.historiescontentview_item_mask);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.historiescontentview_item_name);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}

		Object obj = getItem(position);

		if (obj instanceof AdBean) {
			TrackImageLoaderHelper.loadTrackImage(((AdBean) obj).imageSd ,holder.imageView);
			holder.nameView.setText(((AdBean) obj).name);
			holder.nameView.setVisibility(View.VISIBLE);
			// Visibility is set both ways because a reused cell keeps the last item's state.
			if (((AdBean) obj).checked) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.maskView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.INVISIBLE);
				holder.maskView.setVisibility(View.INVISIBLE);
			}
		} else {
			// itemId 0 stands for the built-in default picture instead of a local file.
			if (((HistoriesGroupItem) obj).itemId == 0) {
				loadDefaultBitmap(holder.imageView);
			} else {
				loadBitmap(((HistoriesGroupItem) obj).imgLocalPath,holder.imageView);
			}
			
			
			if (((HistoriesGroupItem) obj).isChecked) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.maskView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.INVISIBLE);
				holder.maskView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

}

/*
 * Adapter for a list of ImgItem entries. Each row shows the item's imgValue text with a check mark
 * and a background that mark whether it is selected. An item counts as selected when its isChecked
 * is true, or for every row when the adapter was built with showAll. Rows are reused through a
 * PushContentHolder stored in the view's tag.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.ImgItem;

import java.util.ArrayList;

final class PushContentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private boolean showAll;

	private LayoutInflater inflater;

	public PushContentAdapter(Context context, ArrayList items, boolean showAll) {
		this.context = context;
		this.items = items;
		this.showAll = showAll;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView = convertView;
		PushContentHolder holder = null;
		ImgItem item = (ImgItem) getItem(position);

		// A row is inflated only when the list has none to recycle.
		if (returnView == null) {
			returnView = inflater.inflate(
					R.layout.more_fragment_setpushcontentview_item, null);
			holder = new PushContentHolder(this);
			holder.nameView = (TextView) returnView
					.findViewById(R.id.setpushcontentview_item_name);
			holder.stateView = (ImageView) returnView
					.findViewById(R.id.setpushcontentview_item_state);
			returnView.setTag(holder);
		} else {
			holder = (PushContentHolder) returnView.getTag();
		}

		holder.nameView.setText(item.imgValue);
		// Both branches set the visibility and the background, because a reused row may still show
		// the other state from its previous item.
		if (item.isChecked || showAll) {
			holder.stateView.setVisibility(View.VISIBLE);
			holder.nameView
					.setBackgroundResource(R.drawable.push_content_checkedbg);
		} else {
			holder.stateView.setVisibility(View.INVISIBLE);
			holder.nameView
					.setBackgroundResource(R.drawable.push_content_checkedoffbg);
		}

		return returnView;
	}

}

/*
 * List adapter that shows one TrafficDetails per row in four text columns. Recycled row views are
 * reused through an ItemViewHolder kept in each row's tag.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.TrafficDetails;

import java.util.List;

public final class RecordAdapter extends BaseAdapter {
	/**
	 * Raw list. Every element must be a TrafficDetails, or getView throws ClassCastException.
	 */
	private List items;
	private Context context;
	LayoutInflater inflater;

	String title;

	public RecordAdapter(Context context, List items, String title) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.title = title;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids change whenever items are inserted or removed.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TrafficDetails item = (TrafficDetails) getItem(position);

		ItemViewHolder holder;

		// A recycled row already holds its holder in the tag, so the four findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_account_recorditem,
					null);
			holder = new ItemViewHolder();

			holder.firstText = (TextView) convertView.findViewById(R.id.date);
			holder.secondText = (TextView) convertView.findViewById(R.id.get);
			holder.thirdText = (TextView) convertView
					.findViewById(R.id.expend);
			holder.fourthText = (TextView) convertView
					.findViewById(R.id.amount);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Appending an empty string turns each value into a String, so setText gets text and never
		// treats a number as a resource id.
		holder.firstText.setText(item.detailDate);
		holder.secondText.setText(item.userTotalJF + "");
		holder.thirdText.setText(item.minus + "");
		holder.fourthText.setText(item.total + "");
		return convertView;
	}

}

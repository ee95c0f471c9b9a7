/*
 * List adapter over a fixed array of option strings that tracks one selected position, where -1
 * means none. Each row shows its text and shows the check mark only when its position is the
 * selected one. A SelectItemListener attached to every row changes the selection and triggers a
 * redraw, and ItemSelectListener can set it as well.
 */
package com.milalix.locker.clientapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;

import java.util.ArrayList;
import java.util.List;

final class OptionAdapter extends BaseAdapter
{
  /**
   * Filled once from the constructor's array, so later changes to that array do not reach the
   * list.
   */
  private List items = new ArrayList();
  int selectedPosition;
  final UserInfoModify activity;

  public OptionAdapter(UserInfoModify activity, String[] resource)
  {
    this.activity = activity;
    for (int i = 0; i < resource.length; i++) {
      this.items.add(resource[i]);
    }

    this.selectedPosition = -1;
  }

  public final int getSelectedPosition()
  {
    return this.selectedPosition;
  }

  public final void setSelectedPosition(int position) {
    this.selectedPosition = position;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    String text = (String)this.items.get(position);
    ImageView check;
    // convertView is never reused; each call inflates a new row.
    LinearLayout view = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.account_modify_item, parent, false);

    TextView textView = (TextView)view.findViewById(R.id.tv_account_info_item);

    check = (ImageView)view.findViewById(R.id.address_select);
    textView.setText(text);
    check.setVisibility(View.GONE);

    if (this.selectedPosition == position) {
      check.setVisibility(View.VISIBLE);
    }

    view.setOnClickListener(new SelectItemListener(this, check, position));

    return view;
  }
}

/*
 * List click listener that records the tapped row's position as the selection in the
 * UserInfoModify activity's adapter; it does not refresh the list itself.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener
  implements AdapterView.OnItemClickListener
{
  final UserInfoModify activity;

  ItemSelectListener(UserInfoModify userInfoModify)
  {
    this.activity = userInfoModify;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.activity.adapter.setSelectedPosition(position);
  }
}

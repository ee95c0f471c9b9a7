/*
 * Click listener on one option row: it shows that row's check mark, makes the row's position the
 * adapter's selection, and notifies the activity's adapter so the list is redrawn from the new
 * selection.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.widget.ImageView;

final class SelectItemListener
  implements View.OnClickListener
{
  private final ImageView checkIcon;
  private final int position;
  final OptionAdapter adapter;

  SelectItemListener(OptionAdapter adapter, ImageView checkIcon, int position)
  {
    this.adapter = adapter;
    this.checkIcon = checkIcon;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    this.checkIcon.setVisibility(View.VISIBLE);
    this.adapter.selectedPosition = this.position;
    this.adapter.activity.adapter.notifyDataSetChanged();
  }
}

/*
 * A ListAdapter whose items are grouped into sections, each with an item count and its own header
 * view, as read by StickyGridAdapter.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyHeaderAdapter extends ListAdapter {

    int getSectionCount();

    int getItemCountInSection(int section);

    View getHeaderView(int section, View convertView, ViewGroup parent);
}

package com.milalix.locker.clientapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose items are grouped under headers.
 */
public interface HeaderListAdapter extends ListAdapter {

    /**
     * Get a View that displays the header data at the specified position in the set.
     *
     * @param position The position of the item within the adapter's data set of the item whose header
     *                 view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to
     * @return a View corresponding to the header under given position
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * @param position The position of the item within the adapter's data set whose section we want.
     * @return the section id of the position in the dataset
     */
    long getHeaderId(int position);
}

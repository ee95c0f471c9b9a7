/*
 * Adapter wrapper that presents an ordinary ListAdapter as a StickyHeaderAdapter with no sections.
 * A WrappedAdapterObserver registered on the inner adapter re-announces the inner adapter's
 * changes to this adapter's own observers. Every item query is delegated to the inner adapter.
 */
package com.milalix.locker.clientapp;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 *
 * wraps a regular list adapter so that it can work inside of a StickyGridHeadersGridView
 */
public final class NoHeaderAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private DataSetObserver dataSetObserver;
    private ListAdapter innerAdapter;

    public NoHeaderAdapter(ListAdapter adapter) {
        dataSetObserver = new WrappedAdapterObserver(this);
        this.innerAdapter = adapter;
        // A null inner adapter is accepted. In that case no observer is registered, getCount
        // returns 0 and getItem returns null.
        if (innerAdapter != null) {
            innerAdapter.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public final int getSectionCount() {
        // Reports zero sections, and every section has zero items, so any caller that walks
        // sections finds nothing to visit and no header view to draw.
        return 0;
    }

    @Override
    public final int getItemCountInSection(int section) {
        return 0;
    }

    @Override
    public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final int getCount() {
        int count;
        if (innerAdapter == null) {
            count = 0;
        }
        else {
            count = innerAdapter.getCount();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (innerAdapter == null) {
            item = null;
        }
        else {
            item = innerAdapter.getItem(position);
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        // From here on, calls go straight to the inner adapter without the null check used above,
        // so these methods require an inner adapter to have been supplied.
        return innerAdapter.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return innerAdapter.getView(position, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return innerAdapter.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return innerAdapter.hasStableIds();
    }
}

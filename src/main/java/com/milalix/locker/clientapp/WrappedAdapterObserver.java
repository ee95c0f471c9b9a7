/*
 * Observer on NoHeaderAdapter's inner adapter that re-announces each change or invalidation to the
 * NoHeaderAdapter's own observers, so views bound to the wrapper refresh as well.
 */
package com.milalix.locker.clientapp;

import android.database.DataSetObserver;

final class WrappedAdapterObserver extends DataSetObserver {
    final NoHeaderAdapter adapter;

    WrappedAdapterObserver(NoHeaderAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}

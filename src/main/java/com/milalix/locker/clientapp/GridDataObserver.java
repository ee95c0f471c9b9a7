/*
 * Data set observer that makes the grid reset its headers both when the adapter's data changes and
 * when it is invalidated.
 */
package com.milalix.locker.clientapp;

import android.database.DataSetObserver;

final class GridDataObserver extends DataSetObserver {
    final StickyGridHeadersGridView gridView;

    GridDataObserver(StickyGridHeadersGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onChanged() {
        gridView.resetHeaders();
    }

    @Override
    public final void onInvalidated() {
        gridView.resetHeaders();
    }
}

/*
 * Runnable that invalidates a full-width band of the grid from the header view's top to its
 * bottom. The header's position is read when run() executes, not when the task is built.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class HeaderRedrawTask implements Runnable {
    final StickyGridHeadersGridView gridView;
    private final View headerView;

    HeaderRedrawTask(StickyGridHeadersGridView gridView, View headerView) {
        this.gridView = gridView;
        this.headerView = headerView;
    }

    @Override
    public final void run() {
        gridView.invalidate(0, headerView.getTop(), gridView.getWidth(),
                headerView.getTop() + headerView.getHeight());
    }
}

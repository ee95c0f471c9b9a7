/*
 * Runnable that ends a header press. It clears the grid's motion header position and pending
 * press, sets touchMode to -1, and unpresses both header and grid. It then redraws the header's
 * strip and runs the release listener, unless the grid's data changed in the meantime.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class PressCancelTask implements Runnable {
    final StickyGridHeadersGridView gridView;
    private final View headerView;
    private final PressReleaseListener releaseListener;

    PressCancelTask(StickyGridHeadersGridView gridView, View headerView,
        PressReleaseListener releaseListener) {
        this.gridView = gridView;
        this.headerView = headerView;
        this.releaseListener = releaseListener;
    }

    @Override
    public final void run() {
        gridView.motionHeaderPosition = -1;
        gridView.clearPendingPress();
        gridView.touchMode = -1;
        headerView.setPressed(false);
        gridView.setPressed(false);
        headerView.invalidate();
        gridView.invalidate(0, headerView.getTop(), gridView.getWidth(),
                headerView.getTop() + headerView.getHeight());
        if (!gridView.dataChanged) {
            releaseListener.run();
        }
    }
}

/*
 * Base for grid tasks that must act only if the grid's window is unchanged since they were
 * scheduled. rememberAttachCount records the grid's window attach count. isWindowStillAttached is
 * true only when the grid has window focus and the attach count still matches, so
 * rememberAttachCount must run before the task is posted.
 */
package com.milalix.locker.clientapp;

class WindowFocusTracker {
    private int attachCount;
    final StickyGridHeadersGridView gridView;

    private WindowFocusTracker(StickyGridHeadersGridView gridView) {
        this.gridView = gridView;
    }

    WindowFocusTracker(StickyGridHeadersGridView paramGridView,
        byte paramByte) {
        this(paramGridView);
    }

    public final void rememberAttachCount() {
        attachCount = gridView.getWindowAttachCount();
    }

    public final boolean isWindowStillAttached() {
        boolean attached = gridView.hasWindowFocus();
        if (attached) {
            int attachCountNow = gridView.getWindowAttachCount();
            if (attachCountNow == attachCount)
                attached = true;

            else
                attached = false;
        }
        return attached;
    }
}

/*
 * Runnable posted after the long-press timeout for a pressed grid header. It fires the header's
 * long press only if the grid still has window focus from the same attach and its data has not
 * changed. Success sets touchMode to -2 and clears both pressed states; otherwise touchMode
 * becomes 2.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class LongPressTask extends WindowFocusTracker implements Runnable {
    final StickyGridHeadersGridView gridView2;
    
    private LongPressTask(StickyGridHeadersGridView gridView2) {
        super(gridView2, (byte)0);
        this.gridView2 = gridView2;
    }

    LongPressTask(StickyGridHeadersGridView paramGridView, byte paramByte) {
        this(paramGridView);
    }

    @Override
    public final void run() {
        View header = gridView2.getHeaderAt(gridView2.motionHeaderPosition);
        if (header != null) {
            gridView2.findHeaderId(gridView2.motionHeaderPosition);
            boolean handled = false;
            if (isWindowStillAttached() && !gridView2.dataChanged) {
                handled = gridView2.performHeaderLongPress(header);
            }
            if (handled) {
                gridView2.touchMode = -2;
                gridView2.setPressed(false);
                header.setPressed(false);
            } else {
                gridView2.touchMode = 2;
            }
        }
    }
}

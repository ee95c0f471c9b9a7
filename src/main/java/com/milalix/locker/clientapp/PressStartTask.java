/*
 * Runnable that moves a header touch from touchMode 0 to 1 when it fires. If a header exists at
 * the motion position, no child of it is pressed and the data is unchanged, it marks header and
 * grid pressed. For a long-clickable grid it then posts the shared LongPressTask after the system
 * long-press timeout. Changed data or a grid that is not long-clickable sets touchMode to 2; a
 * missing header or a pressed child leaves it at 1.
 */
package com.milalix.locker.clientapp;

import android.view.View;
import android.view.ViewConfiguration;

final class PressStartTask implements Runnable {
    final StickyGridHeadersGridView gridView;

    PressStartTask(StickyGridHeadersGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void run() {
        if (gridView.touchMode == 0) {
            gridView.touchMode = 1;
            View header = gridView.getHeaderAt(gridView.motionHeaderPosition);
            if (header != null) {
                boolean bool = gridView.headerChildBeingPressed;
                if (!bool) {
                    bool = gridView.dataChanged;
                    if (!bool) {
                    header.setPressed(true);
                    gridView.setPressed(true);
                    gridView.refreshDrawableState();
                    int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    bool = gridView.isLongClickable();
                    if (bool) {
                        // The long-press task is created once and then reused. Recording the
                        // attach count lets the task later detect that the window was detached and
                        // reattached before it ran.
                        if (gridView.longPressTask == null)
                            gridView.longPressTask = new LongPressTask(gridView, (byte)0);
                        gridView.longPressTask.rememberAttachCount();
                        gridView.postDelayed(gridView.longPressTask, longPressTimeout);
                    }
                      else
                        gridView.touchMode = 2;
                    }
                    else
                        gridView.touchMode = 2;
                }
            }
        }
    }
}

/*
 * Toggles the tool grid from its button, deciding which way by the grid container's current
 * visibility.
 */
package com.milalix.locker.screenlocker;

import android.view.View;

/** The tool button opens the tool grid, or closes it when it shows. */
final class MenuClickListener implements View.OnClickListener {
    final LockScreenActivity activity;

    MenuClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Works only when the activity's rootView is a RootView; the cast fails for the PIN and
        // pattern screens.
        if (((RootView) activity.rootView).getToolShow().getVisibility() == View.VISIBLE) {
            activity.hideGrid();
        } else {
            activity.showGrid();
        }
    }
}

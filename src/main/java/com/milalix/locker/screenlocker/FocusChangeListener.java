/*
 * Focus listener that calls hideGrid on LockScreenActivity when the view loses focus; gaining
 * focus does nothing.
 */
package com.milalix.locker.screenlocker;

import android.view.View;

/** Closes the tool grid when it loses focus. */
final class FocusChangeListener implements View.OnFocusChangeListener {
    final LockScreenActivity activity;

    FocusChangeListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideGrid();
        }
    }
}

/*
 * Click listener that calls finish() on its TracksFragment whenever the view it is attached to is
 * clicked.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final TracksFragment fragment;

    FinishClickListener(TracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.finish();
    }
}

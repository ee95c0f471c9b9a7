/*
 * Passes a click on the footer's more button to the LoadMoreCallback. Only when that returns true
 * does the footer switch to its loading state; false leaves it unchanged.
 */
package com.milalix.locker.clientapp;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    final LoadMoreFooter footer;
    private final LoadMoreCallback loader;

    MoreClickListener(LoadMoreFooter footer, LoadMoreCallback loader) {
        this.footer = footer;
        this.loader = loader;
    }

    @Override
    public final void onClick(View v) {
        if (loader.canLoadMore()) {
            footer.setFooterState(2, null);
        }
    }
}

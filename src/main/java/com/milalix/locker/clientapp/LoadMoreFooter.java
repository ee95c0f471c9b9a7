/*
 * Builds the "more" footer for the exchanges list and switches it between three states: a
 * clickable button, a loading indicator, and a non-clickable button showing a message. Clicks go
 * to MoreClickListener, which asks the LoadMoreCallback given here and shows the loading state on
 * true. Leaving the loading state is up to callers of setFooterState.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milalix.locker.R;

public final class LoadMoreFooter {
    private Context      context;
    private View         footerView;
    private LinearLayout loadingView;
    private Button       moreButton;
    private String       tag;

    public LoadMoreFooter(Activity activity, ListView listView, LoadMoreCallback loader) {
        tag = "ExchangesFragmentListFooter";
        // Inflated against the ListView for its layout params but not attached. The caller adds it
        // through getFooterView.
        footerView = LayoutInflater.from(activity).inflate(R.layout.exchanges_fragment_list_footer, listView, false);
        context = activity;
        loadingView = (LinearLayout) footerView.findViewById(R.id.foot_loading);
        moreButton = (Button) footerView.findViewById(R.id.btn_foot_more);
        // The footer starts in the idle state: button shown, loading view hidden.
        moreButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        moreButton.setOnClickListener(new MoreClickListener(this, loader));
    }

    public final View getFooterView() {
        return footerView;
    }

    // state 1: idle "more" button, 2: loading, 3: disabled button showing the given text
    public final void setFooterState(int state, String text) {
        // State 1 restores the "更多" text and clickability that state 3 changes. Any state value
        // other than 1, 2 or 3 leaves the footer unchanged.
        if (state == 1) {
            moreButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            moreButton.setText("更多");
            moreButton.setClickable(true);
        } else if (state == 2) {
            // The button is hidden rather than disabled, so it cannot be clicked again until
            // another state is set.
            moreButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setClickable(false);
            moreButton.setText(text);
            loadingView.setVisibility(View.GONE);
        }
    }
}

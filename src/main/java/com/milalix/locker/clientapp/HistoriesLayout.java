/*
 * Builds a LinearLayout that holds an inflated histories content view, whose grid is fed by a
 * HistoriesAdapter over the list passed in. The constructor derives side padding from the screen
 * width so the grid columns sit centred. It hides the date and checked labels and routes grid taps
 * through HistoryItemClickListener to the caller's ItemClickListener. The layout and the adapter
 * share one items list, so callers change that list and then call refresh().
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;

import java.util.ArrayList;

public final class HistoriesLayout extends LinearLayout {
    HistoriesAdapter adapter;
    private TextView checkedView;
    private View contentView;
    String tag = "TracksFragmentHistoriesFragmentContentView";
    ArrayList items;
    int displayMode;
    private GridView gridView;
    private TextView dateView;

    public HistoriesLayout(Activity activity, ArrayList items,
            final ItemClickListener l) {
        super(activity);
        displayMode = -1;
        // displayMode ends up as 2, so HistoryItemClickListener treats each item as an AdBean.
        // Only mode 1 would treat items as HistoriesGroupItem.
        this.displayMode = 2;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metric);
        int width = metric.widthPixels;
        // i and i1 are margins scaled from a 480-pixel reference width. They are 3 and 6 px at
        // width 480, and 4 and 9 px at width 720, where 4.5 is truncated to 4.
        int i = (int) (width / 480.00D * 3D);
        int i1 = (int) (width / 480.00D * 6D);
        int j = (int) activity.getResources().getDimension(
                R.dimen.histories_side);
        // spread the space left over by the grid columns evenly across the gaps
        int k = (width - (i + i1) * 2) / (j + i1);
        // l1 is what remains after k column-plus-gap units and one more column. Worked example
        // with width 720 and j assumed to be 200: 694 px remain inside the margins and k = 694 /
        // 209 = 3. Then l1 = 694 - 827 = -133, so the negative branch uses k - 1 units and gives
        // interval = (694 - 418 - 200) / 4 = 19. When l1 is exactly 0, interval stays 0.
        int l1 = width - (i + i1) * 2 - (k * (j + i1) + j);
        int interval = 0;
        if (l1 < 0)
            interval = (width - (i + i1) * 2 - (k - 1) * (j + i1) - j)
            / (k + 1);
        else if (l1 > 0)
            interval = l1 / (k + 1);
        contentView = inflate(activity,
                R.layout.histories_fragment_contentview, null);
        // Each side's padding is the two scaled margins plus one interval, and the bottom gets a
        // fixed 5 px.
        contentView.setPadding(i + i1 + interval, 0, interval + (i + i1), 5);
        LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutparams);
        gridView = ((GridView) contentView.findViewById(R.id.histories_gd));
        this.items = items;
        adapter = new HistoriesAdapter(activity, this.items, gridView);
        gridView.setAdapter(adapter);
        dateView = ((TextView) contentView.findViewById(R.id.histories_date));
        dateView.setVisibility(View.GONE);
        checkedView = (TextView) contentView.findViewById(R.id.histories_checked);
        checkedView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new HistoryItemClickListener(this, l));
    }

    /**
     * An empty list hides the whole content view, and a filled one shows it. The adapter is
     * notified either way.
     */
    public final void refresh() {
        boolean empty;
        if (this.items.size() == 0)
            empty = true;
        else
            empty = false;
        if (empty)
            contentView.setVisibility(View.GONE);
        else
            contentView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
